package unnamed;

import java.security.MessageDigest;

/**
 * Names a cache file after a URL: the hex MD5 of the URL.
 */
public class UrlHasher {
	public static String hash(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return url == null ? null : String.valueOf(url.hashCode());
		}
	}
}
