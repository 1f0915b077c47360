package unnamed;

/**
 * Told just before ShareContent2 sends its content to WeChat.
 */
public interface WeChatShareCallback {
    void onShare(int shareType);
}
