/*
 * Immutable bundle of the seven app-supplied hooks, built through Builder; AntiSdk.init copies
 * them into its State and its TaskRunner.
 */
package sg.bigo.sdk.antisdk.config;

import sg.bigo.sdk.antisdk.api.AntiDetector;
import sg.bigo.sdk.antisdk.api.AntiExtras;
import sg.bigo.sdk.antisdk.api.AntiLogger;
import sg.bigo.sdk.antisdk.api.AntiProvider;
import sg.bigo.sdk.antisdk.api.AntiStatus;
import sg.bigo.sdk.antisdk.api.LibraryChecker;
import sg.bigo.sdk.antisdk.api.TaskScheduler;

/**
 * What the app gives the anti-fraud SDK: its log, scheduler, extras, status, library check, device
 * id provider and debugger check.
 */
public final class AntiConfig {
    public final AntiLogger logger;
    public final TaskScheduler scheduler;
    public final AntiExtras extras;
    public final AntiStatus status;
    public final LibraryChecker checker;
    public final AntiProvider provider;
    public final AntiDetector detector;

    /**
     * Copies the builder's current values, so setters called after build affect only later builds.
     */
    private AntiConfig(Builder b) {
        logger = b.logger;
        scheduler = b.scheduler;
        extras = b.extras;
        status = b.status;
        checker = b.checker;
        provider = b.provider;
        detector = b.detector;
    }

    /**
     * Every setter is optional and returns the builder for chaining; an unset hook stays null, and
     * AntiSdk.getState then hands that null to the SDK's parts, as ErrorReporter shows by falling
     * back to logcat when logger is null.
     */
    public static final class Builder {
        private AntiLogger logger;
        private TaskScheduler scheduler;
        private AntiExtras extras;
        private AntiStatus status;
        private LibraryChecker checker;
        private AntiProvider provider;
        private AntiDetector detector;

        public Builder setLogger(AntiLogger logger) {
            this.logger = logger;
            return this;
        }

        /**
         * The scheduler is the one hook AntiSdk.init does not store in State; it is passed to the
         * TaskRunner that init creates.
         */
        public Builder setScheduler(TaskScheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public Builder setExtras(AntiExtras extras) {
            this.extras = extras;
            return this;
        }

        public Builder setStatus(AntiStatus status) {
            this.status = status;
            return this;
        }

        public Builder setChecker(LibraryChecker checker) {
            this.checker = checker;
            return this;
        }

        public Builder setProvider(AntiProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder setDetector(AntiDetector detector) {
            this.detector = detector;
            return this;
        }

        /**
         * Checks nothing: a config with every hook null builds without error.
         */
        public AntiConfig build() {
            return new AntiConfig(this);
        }
    }
}
