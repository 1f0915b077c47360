/*
 * Checked exception carrying an integer error code; getMessage returns its own message field.
 */
package unnamed;

public class WeatherException extends Exception {

	private int errorCode = 0;
	private String message;

	public WeatherException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	@Override
	public String getMessage() {
		return this.message;
	}

}
