package keyevents

/** Holds the responder that a key event's answer goes to. */
class ReplyHandler(@JvmField val handler: Any)
