/*
 * Ignores its Boolean argument and moves the splash screen on.
 */
package myapps

class RefreshLambda(private val fragment: SplashFragment) : Function1<Boolean, Unit> {
    override fun invoke(flag: Boolean): Unit {
        fragment.navigateNext()
    }
}
