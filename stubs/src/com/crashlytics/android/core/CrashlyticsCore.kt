// Stand-in for CrashlyticsCore (not served in a support-library-era form): only says whether
// crash reporting is disabled.
package com.crashlytics.android.core

class CrashlyticsCore private constructor(val disabled: Boolean) {

    class Builder {
        private var disabled = false

        fun disabled(isDisabled: Boolean): Builder {
            disabled = isDisabled
            return this
        }

        fun build(): CrashlyticsCore = CrashlyticsCore(disabled)
    }
}
