/*
 * Holds one piece of share content, built by a static factory for text, image or webpage, and
 * sends it to a chat session or the timeline through WeChatShare. Text and webpage paths notify
 * the callback with the scene number (0 session, 1 timeline) before sending. Failures become
 * false, or fall back to an intent that opens the chat app's share screen directly.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.FloatMath;

import java.io.File;

/**
 * 分享数据
 * 
 */
public class ShareContent2 {

	/** 分享类型 */
	private int shareType;

	/** 标题 */
	private String title;

	/** 描述 */
	private String content;

	/** 图片文件 */
	private File imageFile;

	/** 网页网址 */
	private String url;

	/** 网页封面 */
	private String imageUrl;

	/** 最大像素字节 */
	private int maxPixelBytes = 5 * 512 * 1024;

	/** 最大文件字节 */
	private int maxFileBytes = 10 * 1024 * 1024;

	/** 作为纯文本分享 */
	public static ShareContent2 ofText(String text) {
		ShareContent2 data = new ShareContent2();
		data.shareType = 0;
		data.content = text;
		return data;
	}

	/** 作为纯图片分享 */
	public static ShareContent2 ofImage(String text, File file) {
		ShareContent2 data = new ShareContent2();
		data.shareType = 1;
		data.content = text;
		data.imageFile = file;
		return data;
	}

	/** 作为网页分享 */
	public static ShareContent2 ofWebpageFile(String desc, String title, String webpageUrl, File imageFile) {
		ShareContent2 data = new ShareContent2();
		data.shareType = 2;
		data.title = title;
		data.content = desc;
		data.url = webpageUrl;
		data.imageUrl = null;
		data.imageFile = imageFile;
		return data;
	}

	/** 作为网页分享 */
	public static ShareContent2 ofWebpage(String desc, String title, String webpageUrl, String imageUrl) {
		ShareContent2 data = new ShareContent2();
		data.shareType = 2;
		data.title = title;
		data.content = desc;
		data.url = webpageUrl;
		data.imageUrl = imageUrl;
		return data;
	}

	/**
	 * 分享到聊天界面
	 * 
	 * @param c
	 *            上下文
	 * @param callback
	 *            分享回调
	 * @return true分享成功
	 */
	public boolean shareToSession(Activity c, WeChatShareCallback callback) {
		switch (shareType) {
		case 0:// 纯文本

			try {
				if (callback != null) {
					callback.onShare(0);
				}

				// Scene 0 targets the chat session; the "text" prefix becomes the start of the
				// request's transaction id.
				Object request = WeChatShare.createTextRequest(c, content, 0, "text");
				boolean result = WeChatShare.sendRequest(c, request);

				if (result) {
					return true;
				}
			} catch (Exception e) {
			}

			// 分享失败时, 直接打开微信的分享界面
			Intent intent = ShareDialog.createShareIntent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
					null, content, null);

			// Reached when the SDK request returns false or throws: the share screen is opened
			// directly with the text, and true is returned as soon as the activity starts.
			try {
				c.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return false;
			}
			return true;

		case 1:// 图片

			try {
				// Files under 10 MiB are first sent by path; larger files, or a failed send, fall
				// through to the compressed path below.
				if (imageFile.length() < maxFileBytes) {
					boolean result = WeChatShare.shareImageFile(c, imageFile, 0);
					if (result) {
						return true;
					}
				}
			} catch (Exception e) {
			}

			try {
				/* 尝试压缩图片 */
				BitmapFactory.Options options = BitmapUtils.applyLowMemoryOptions(null);
				// A bounds-only decode fills outWidth and outHeight without allocating pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

				// Halving the byte budget of 2,621,440 gives 1,310,720 pixels. For example, a
				// 2048x1280 image has 2,621,440 pixels, so rate is sqrt(0.5) ≈ 0.707 and the
				// target is 1448x905. The min with 1.0 keeps smaller images from being enlarged.
				float rate = Math.min(1.0F,
						FloatMath.sqrt(maxPixelBytes / 2.0F / options.outWidth / options.outHeight));

				int imgWidth = (int) (options.outWidth * rate);
				int imgHeight = (int) (options.outHeight * rate);

				/* 加载压缩图片 */
				Bitmap image = BitmapUtils.decodeFileFitted(imageFile, imgWidth, imgHeight, false, false);
				if (image == null) {
					return false;
				}

				if (callback != null) {
					callback.onShare(0);
				}

				return WeChatShare.shareImage(c, image, 0);
			} catch (Throwable e) {
			}

			return false;

		case 2:// 网页

			try {
				if (callback != null) {
					callback.onShare(0);
				}

				// With a local file the thumbnail is decoded from it and the send result is
				// returned; shareWebpage returns nothing, so true there only means no exception
				// was thrown.
				if (imageFile != null) {
					// 缩放图片
					return WeChatShare.shareWebpageFile(c, url, title, content, imageFile, 0);

				} else {
					// 直接分享
					WeChatShare.shareWebpage(c, url, title, content, imageUrl, 0);
					return true;
				}

			} catch (Exception e) {
			}

			return false;

		default:
			return false;
		}
	}

	/**
	 * 分享到朋友圈
	 * 
	 * @param c
	 *            上下文
	 * @return true分享成功
	 */
	public boolean shareToTimeline(Activity c, WeChatShareCallback callback) {
		switch (shareType) {
		case 0:// 纯文本

			try {
				if (callback != null) {
					callback.onShare(1);
				}
				// Unlike the session path, a failed timeline text send has no intent fallback.
				Object request = WeChatShare.createTextRequest(c, content, 1, "text");
				boolean result = WeChatShare.sendRequest(c, request);

				return result;

			} catch (Exception e) {
			}

			return false;

		case 1:// 图片

			// The timeline image share bypasses the SDK and hands the file to the timeline share
			// screen through an intent; no callback is fired on this path.
			Intent intent = ShareDialog.createShareIntent(
					new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"), null, content,
					imageFile);

			try {
				c.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				return false;
			}
			return true;

		case 2:// 网页

			try {
				if (callback != null) {
					callback.onShare(1);
				}

				boolean result;

				if (imageFile != null) {
					// 缩放图片
					result = WeChatShare.shareWebpageFile(c, url, title, content, imageFile, 1);
					return result;
				} else {
					// 直接分享
					WeChatShare.shareWebpage(c, url, title, content, imageUrl, 1);
					return true;
				}

			} catch (Exception e) {
			}

			return false;

		default:
			return false;
		}
	}
}
