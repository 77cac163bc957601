// Stand-in: the adapter calls Kotlin's Result.failure under this shortened outside name, which no
// served package has; it hands on to the standard library.
package com.bumptech.glide

object d_2 {
  /** Builds the failed result of an answer. */
  @JvmStatic
  fun e(throwable: Throwable): Result<Unit> = Result.failure(throwable)
}
