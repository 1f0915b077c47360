/*
 * Fields shared by every feed cell, with type telling themes, ads and news apart.
 */
package unnamed;

class LeapItem {

	static final int TYPE_DEFAULT = 0;
	static final int TYPE_AD = 1;
	static final int TYPE_NEWS = 2;

	int type = TYPE_DEFAULT;
	String packageName;
	String url;
	String imageUrl;
	String id;
	CharSequence title;

}
