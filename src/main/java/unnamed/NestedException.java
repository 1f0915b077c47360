/*
 * Checked exception that can carry a payload object, a detail message and a nested cause, and adds
 * whichever are set to its message, stack traces and string form.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

public class NestedException extends Exception {

	public Object payload;
	private String detailMessage;
	private Throwable cause;

	/**
	 * detailMessage is used only when the standard message is null.
	 */
	public String getMessage() {
		String msg = super.getMessage();
		if (msg == null && detailMessage != null) {
			msg = detailMessage;
		}
		return msg;
	}

	public void printStackTrace() {
		printStackTrace(System.err);
	}

	/**
	 * Prints this trace, then the nested cause's trace and the detail message, each only when set;
	 * the PrintWriter overload below follows the same order.
	 */
	public void printStackTrace(PrintStream ps) {
		super.printStackTrace(ps);
		if (cause != null) {
			ps.println("Nested Exception: ");
			cause.printStackTrace(ps);
		}
		if (detailMessage != null) {
			ps.println("Msg:" + detailMessage);
		}
	}
	
	public void printStackTrace(PrintWriter pw) {
		super.printStackTrace(pw);
		if (cause != null) {
			pw.println("Nested Exception: ");
			cause.printStackTrace(pw);
		}
		if (detailMessage != null) {
			pw.println("Msg:" + detailMessage);
		}
	}

	/**
	 * Appends the message with ": ", the payload, the message again, then the cause on a new line,
	 * skipping each null part; it uses super.getMessage, so detailMessage never appears, and an
	 * exception with nothing set yields an empty string.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String message = super.getMessage();
		if (message != null) {
			sb.append(message).append(": ");
		}
		if (payload != null) {
			sb.append("Object: ").append(payload);
		}
		if (message != null) {
			sb.append("Message: ").append(message);
		}
		if (cause != null) {
			sb.append("\n  -- caused by: ").append(cause);
		}
		return sb.toString();
	}

}
