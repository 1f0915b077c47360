/*
 * Drives the chat app's SDK entirely through reflection: the SDK file described by WxSdkConfig is
 * loaded with a DexClassLoader, and the loader, interface class and API object live in static
 * fields shared by all methods. The request-building and sending methods first run
 * isApiReady/initApi, then build requests by instantiating SDK classes and writing their fields,
 * and dispatch them through sendRequest. Attached images become 128x128 JPEG thumbnails.
 * Reflective failures are printed and reported as false, 0 or null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/** 微信分享 */
@SuppressLint("NewApi")
public class WeChatShare {

	/** Wx sdk加载器 */
	private static DexClassLoader sdkLoader = null;
	/** WXAPI类对象 */
	private static Class<?> apiClass = null;
	/** 微信接口 */
	private static Object apiInstance = null;

	/**
	 * 初始化微信API
	 */
	private static boolean initApi(Context context) {
		// Loads the SDK file with its own folder as the optimized-code directory and the system
		// class loader as parent. It creates the API object through the factory's static
		// createWXAPI, then registers the app id, and returns true only if every reflective step
		// succeeds.
		try {
			WxSdkConfig cfg = new WxSdkConfig();
			File sdkFile = cfg.getFile(context);

			/* 初始化加载器 */
			sdkLoader = new DexClassLoader(sdkFile.getAbsolutePath(), sdkFile.getParentFile().getAbsolutePath(), null,
					ClassLoader.getSystemClassLoader());

			apiInstance = sdkLoader.loadClass("com.tencent.mm.sdk.openapi.WXAPIFactory")
					.getDeclaredMethod("createWXAPI", Context.class, String.class, Boolean.TYPE)
					.invoke(apiClass, context, "YOUR_WECHAT_APP_ID", true);

			// apiClass is assigned only after the API object exists, so isApiReady stays false
			// when the factory call fails and the next caller retries the whole setup.
			apiClass = sdkLoader.loadClass("com.tencent.mm.sdk.openapi.IWXAPI");
			apiClass.getMethod("registerApp", String.class).invoke(apiInstance, "YOUR_WECHAT_APP_ID");

			return true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * apiInstance is not checked here; readiness rests on the loader and the interface class
	 * alone.
	 */
	private static boolean isApiReady() {
		return sdkLoader != null && apiClass != null;
	}

	/** 获取WX api Level */
	public static int getSupportApi(Context context) {
		if (!isApiReady()) {
			if (!initApi(context)) {
				return 0;
			}
		}

		try {
			// Returns 0 both when setup fails and when the reflective call throws, so 0 cannot be
			// told apart from a real level.
			return (Integer) apiClass.getDeclaredMethod("getWXAppSupportAPI").invoke(apiInstance);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/** 微信是否已经安装且版本足够 */
	public static boolean isWxAvailable(Context context) {
		if (!isApiReady()) {
			if (!initApi(context)) {
				return false;
			}
		}

		try {
			Object result = apiClass.getDeclaredMethod("isWXAppInstalled").invoke(apiInstance);
			// Requires the app to be installed and its reported API level to reach the fixed
			// threshold; either check failing gives false.
			int level = getSupportApi(context);
			return (Boolean) result && level >= 553779201;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return false;
	}

	/** API是否支持 */
	public static boolean isApiSupported(Context context) {
		if (!isApiReady()) {
			if (!initApi(context)) {
				return false;
			}
		}

		try {
			// Returns false when setup or the reflective call fails, which also stops sendRequest.
			return (Boolean) apiClass.getDeclaredMethod("isWXAppSupportAPI").invoke(apiInstance);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return false;
	}

	/** 向微信发送请求 */
	public static boolean sendRequest(Context context, Object request) {
		if (!isApiReady()) {
			if (!initApi(context)) {
				return false;
			}
		}

		// A request is not sent unless the installed app reports that it supports the API.
		if (!isApiSupported(context)) {
			return false;
		}

		try {
			Class<?> reqClass = sdkLoader.loadClass("com.tencent.mm.sdk.openapi.SendMessageToWX$Req");
			Class<?> baseReqCls = sdkLoader.loadClass("com.tencent.mm.sdk.openapi.BaseReq");
			reqClass.newInstance();

			// sendReq is resolved by its BaseReq parameter type, and its boolean result is
			// returned as is.
			return (Boolean) apiClass.getMethod("sendReq", baseReqCls).invoke(apiInstance, request);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * create a text share request.
	 *
	 * @param text
	 *            text content
	 * @param scene
	 *            target scene
	 * @param extra
	 *            prefix of the request transaction
	 * @return SendMessageToWX.Req object
	 */
	public static Object createTextRequest(Context context, String text, int scene, String extra) {
		if (!isApiReady()) {
			initApi(context);
		}

		// The text object is wrapped in a media message that also uses the text as its
		// description, and that message goes into a Req together with the scene.
		Object txtObject = createObject(sdkLoader, "com.tencent.mm.sdk.openapi.WXTextObject", new String[] { "text" },
				new Object[] { text });

		Object mediaMsg = createObject(sdkLoader, "com.tencent.mm.sdk.openapi.WXMediaMessage",
				new String[] { "mediaObject", "description" }, new Object[] { txtObject, text });

		Object req = createObject(sdkLoader, "com.tencent.mm.sdk.openapi.SendMessageToWX$Req",
				new String[] { "message", "scene" }, new Object[] { mediaMsg, scene });

		// transaction is declared on BaseReq, so createObject's getDeclaredField lookup on the Req
		// class cannot reach it, and it is set separately here.
		try {
			Class<?> reqCls = sdkLoader.loadClass("com.tencent.mm.sdk.openapi.BaseReq");
			Field field = reqCls.getDeclaredField("transaction");
			field.setAccessible(true);
			field.set(req, makeTransaction(extra));

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return req;
	}

	/**
	 * create webpage share request
	 *
	 * @param url
	 *            web page url
	 * @param title
	 *            web page title
	 * @param desc
	 *            web page description
	 * @param image
	 *            thumbnail, the default icon is used when null
	 * @param scene
	 *            target scene
	 * @param extra
	 *            prefix of the request transaction
	 * @return SendMessageToWX.Req object, null if the api cannot be initialized.
	 */
	public static Object createWebpageRequest(Context context, String url, String title, String desc, Bitmap image,
			int scene, String extra) {

		if (!isApiReady()) {
			if (!initApi(context)) {
				return null;
			}
		}

		Object webpageObject = createObject(sdkLoader, "com.tencent.mm.sdk.openapi.WXWebpageObject",
				new String[] { "webpageUrl" }, new Object[] { url });

		// Without a caller image the bundled drawable is decoded as the thumbnail; either way
		// compressToJpeg recycles it, so a passed-in bitmap cannot be used afterwards.
		Bitmap thumbnail = (image == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.nk) : image);
		byte[] thumbData = compressToJpeg(thumbnail, true);

		Object mediaMsg = createObject(sdkLoader, "com.tencent.mm.sdk.openapi.WXMediaMessage", new String[] {
				"mediaObject", "title", "description", "thumbData" }, new Object[] { webpageObject, title, desc,
				thumbData });

		Object req = createObject(sdkLoader, "com.tencent.mm.sdk.openapi.SendMessageToWX$Req", new String[] { "message",
				"scene" }, new Object[] { mediaMsg, scene });

		try {
			Class<?> reqCls = sdkLoader.loadClass("com.tencent.mm.sdk.openapi.BaseReq");
			Field field = reqCls.getDeclaredField("transaction");
			field.setAccessible(true);
			field.set(req, makeTransaction(extra));

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return req;
	}

	/**
	 * Appends the current millisecond count to the prefix, so "webpage" becomes "webpage" followed
	 * by those digits; a null prefix yields the digits alone.
	 */
	private static String makeTransaction(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Instantiates the class with its no-argument constructor and writes fields[i] = values[i] in
	 * order. Only fields declared by that class itself are found, and any reflective failure
	 * returns null.
	 */
	private static Object createObject(DexClassLoader loader, String objectName, String[] fields, Object[] values) {
		try {
			Class<?> cls = loader.loadClass(objectName);
			Object obj = cls.newInstance();

			int len = fields.length;
			for (int i = 0; i < len; ++i) {
				Field field = cls.getDeclaredField(fields[i]);
				field.setAccessible(true);
				field.set(obj, values[i]);
			}

			return obj;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes the bitmap as JPEG at quality 85; recycling comes after compress because the bytes
	 * are already in the stream.
	 */
	public static byte[] compressToJpeg(Bitmap b, boolean shouldRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 85, baos);

		if (shouldRecycle) {
			b.recycle();
		}

		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/** 微信分享网页 */
	public static void shareWebpage(final Activity activity, final String url, final String title, final String desc,
			final String imgUrl, final int scene) {

		// Without an image URL the request uses the default thumbnail and is sent immediately; its
		// result is not reported.
		if (TextUtils.isEmpty(imgUrl)) {
			sendRequest(activity, createWebpageRequest(activity, url, title, desc, null, scene, "webpage"));
			return;
		}

		/* 下载图片并分享 */
		final ProgressDialog progressDialog = new ProgressDialog(activity, 0);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在分享");
		progressDialog.show();

		final BackgroundTask<Void, Void, Bitmap> t = new BackgroundTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... arg0) {
				try {
					InputStream input = new URL(imgUrl).openStream();
					Bitmap img;
					try {
						img = BitmapFactory.decodeStream(input);
					} finally {
						input.close();
					}
					if (img == null) {
						progressDialog.dismiss();
						return null;
					}

					// The download is scaled to 128x128 for the thumbnail, and the full-size
					// bitmap is recycled straight away.
					Bitmap scaledImage = Bitmap.createScaledBitmap(img, 128, 128, true);
					img.recycle();
					progressDialog.dismiss();

					return scaledImage;
				} catch (MalformedURLException e) {
					progressDialog.dismiss();
				} catch (IOException e) {
					progressDialog.dismiss();
				} catch (Exception e) {
					progressDialog.dismiss();
				}
				progressDialog.dismiss();
				return null;
			}

			@Override
			protected void onCancelled() {
				progressDialog.dismiss();
				super.onCancelled();
			}

			@Override
			protected void onPostExecute(Bitmap img) {
				// A failed download ends the share silently, and no request is sent.
				if (img == null) {
					return;
				}

				try {
					Object req = createWebpageRequest(activity, url, title, desc, img, scene, "webpage");
					sendRequest(activity, req);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The cancel listener is attached after execute and cancels the task with interruption if
		// the dialog is ever cancelled.
		t.execute();

		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				t.cancel(true);
			}
		});
	}

	/** 微信分享网页 */
	public static boolean shareWebpageFile(Activity activity, String url, String title, String desc, File imgFile,
											int scene) {
		if (imgFile == null) {
			sendRequest(activity, createWebpageRequest(activity, url, title, desc, null, scene, "webpage"));
		}

		// Decodes the file fitted to 128x128 for the thumbnail; a decode failure returns false
		// without sending.
		Bitmap img = BitmapUtils.decodeFileFitted(imgFile, 128, 128, true, false);
		if (img == null) {
			return false;
		}

		boolean result;
		try {
			result = sendRequest(activity, createWebpageRequest(activity, url, title, desc, img, scene, "webpage"));
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/** 加载图片创建媒体请求 */
	public static Object createMediaRequestFromFile(Context context, Object media, File imgFile, int scene, String type) {
		if (!isApiReady()) {
			if (!initApi(context)) {
				return null;
			}
		}

		// Falls back to the bundled drawable when the file cannot be decoded, so a request is
		// still built.
		Bitmap img = BitmapUtils.decodeFileFitted(imgFile, 128, 128, false, false);
		img = (img == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.nk) : img);

		return buildMediaRequest(img, media, scene, type);
	}

	/** 建立媒体请求 */
	public static Object createMediaRequest(Context context, Object media, Bitmap img, int scene, String type) {
		// Setup runs if needed; the caller's bitmap is scaled to 128x128 for the thumbnail, and a
		// null bitmap uses the bundled drawable instead.
		if (isApiReady() || initApi(context)) {
			img = (img == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.nk)
					: Bitmap.createScaledBitmap(img, 128, 128, true));

			return buildMediaRequest(img, media, scene, type);
		}

		return null;
	}

	/** 创建媒体请求 */
	private static Object buildMediaRequest(Bitmap img, Object media, int scene, String type) {
		// The thumbnail bitmap is recycled once compressed. The media object and the JPEG bytes go
		// into the message, which is wrapped in a Req with the scene and a transaction id built
		// from type.
		byte[] thumb = compressToJpeg(img, true);

		Object mediaMsg = createObject(sdkLoader, "com.tencent.mm.sdk.openapi.WXMediaMessage", new String[] {
				"mediaObject", "thumbData" }, new Object[] { media, thumb });

		Object req = createObject(sdkLoader, "com.tencent.mm.sdk.openapi.SendMessageToWX$Req", new String[] { "message",
				"scene" }, new Object[] { mediaMsg, scene });

		try {
			Class<?> reqCls = sdkLoader.loadClass("com.tencent.mm.sdk.openapi.BaseReq");
			Field field = reqCls.getDeclaredField("transaction");
			field.setAccessible(true);
			field.set(req, makeTransaction(type));

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return req;
	}

	/** 创建新实例 */
	public static Object newInstanceOf(DexClassLoader loader, String className, Class[] cls, Object[] params) {
		try {
			Class<?> clz = loader.loadClass(className);
			Constructor<?> constructor = clz.getDeclaredConstructor(cls);
			constructor.setAccessible(true);
			return constructor.newInstance(params);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/** 分享图片 */
	public static boolean shareImage(Context context, Bitmap bitmap, int scene) {
		if (!isApiReady() && !initApi(context)) {
			return false;
		}

		// The same bitmap is both the image object's content and, through a scaled copy, the
		// thumbnail.
		return sendRequest(context, createMediaRequest(context,
				newInstanceOf(sdkLoader, "com.tencent.mm.sdk.openapi.WXImageObject", new Class<?>[] { Bitmap.class },
						new Object[] { bitmap }), bitmap, scene, "img"));
	}

	/** 分享图片文件 */
	public static boolean shareImageFile(Context context, File imgFile, int scene) {
		if (!isApiReady()) {
			if (!initApi(context)) {
				return false;
			}
		}

		// Any failure, including a missing method, is printed and leaves result false.
		boolean result = false;
		try {

			/* 填充参数 */
			Method m = sdkLoader.loadClass("com.tencent.mm.sdk.openapi.WXImageObject").getDeclaredMethod(
					"setImagePath", String.class);

			// The image object is created empty and then given the file's path through
			// setImagePath, so the full image is not decoded here; only the thumbnail is.
			Object media = newInstanceOf(sdkLoader, "com.tencent.mm.sdk.openapi.WXImageObject", new Class<?>[0],
					new Object[0]);
			m.invoke(media, imgFile.getAbsolutePath());

			/* 分享 */
			result = sendRequest(context, createMediaRequestFromFile(context, media, imgFile, scene, "img"));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return result;
	}
}
