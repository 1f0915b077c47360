/*
 * Response callback for a page request. It parses the body with AlbumResponse.parse for the
 * request's category and posts message 11 with the position in arg1 and the result in obj. A
 * failure posts message 12 carrying the same position.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class VoteCallback implements ResponseCallback<String> {
  final VoteHelper outer;
  final Handler handler;
  final int position;
  final String category;

  VoteCallback(VoteHelper outer, Handler handler, int position, String category) {
    this.outer = outer;
    this.handler = handler;
    this.position = position;
    this.category = category;
  }

  @Override
  public void onFailure(Throwable t) {
    handler.obtainMessage(12, position, 0).sendToTarget();
  }

  @Override
  public void onSuccess(int statusCode, String content) {
    try {
      AlbumResponse result = AlbumResponse.parse(content, category);
      Message message = Message.obtain();
      message.arg1 = position;
      message.what = 11;
      message.obj = result;
      handler.sendMessage(message);
    } catch (Exception e) {
      // Parse errors go through onFailure, so the handler receives the same message as a transport
      // failure.
      onFailure(e);
    }
  }
}
