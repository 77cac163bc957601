package selection

/** Chooses resolutions; implemented by the caller. */
interface ResolutionFilter
