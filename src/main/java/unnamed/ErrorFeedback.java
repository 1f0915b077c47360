/*
 * Reaction to a failed attempt: receives the attempt count and returns an int.
 */
package unnamed;

interface ErrorFeedback {

    int onFailure(int attemptCount);

}
