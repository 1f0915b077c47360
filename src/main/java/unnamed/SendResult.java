/*
 * The mutable outcome of one send attempt: a success flag that defaults to false and a message
 * that defaults to empty.
 */
package unnamed;

public class SendResult {
  private boolean success = false;
  private String message = "";

  public boolean getSuccess() {
    return this.success;
  }

  public String getMessage() {
    return this.message;
  }

  public void setSuccess(boolean v) {
    this.success = v;
  }

  public void setMessage(String v) {
    this.message = v;
  }
}
