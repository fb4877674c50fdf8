package fi.braretec.framework.store;

/**
 * Interface for metrics services
 */
public interface MetricsListener {
        /**
         * Starts the service
         */
	void start();
	/**
         * Reports the labeled thing with an id
         * @param id The id
         * @param labeled The thing to report
         */
	void report(int id, Labeled labeled);
	/**
         * Reports the labeled thing
         * @param labeled The thing to report
         */
        void report(Labeled labeled);
        /**
         * Verifies the service with the key provider
         *
         * @return True if verified
         */
	boolean verify(KeyProvider keyProvider);
        /**
         * @return True if the service is ready
         */
	boolean isReady();
        /**
         * Flushes the state of the service
         */
	void flush();
}
