/*
 * Turns characters into pinyin using a fixed-width table file from PinyinData, one 6-byte entry
 * per CJK ideograph from U+4E00 to U+9FA5. getPinyin opens the file per call; toPinyinResult opens
 * it once and walks a whole string, building four parallel strings of initials, full pinyin,
 * source indices and pinyin offsets. ASCII letters and digits pass through lowercased.
 */
package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PinyinLookup {

    public static String getPinyin(Context context, char ch) {
        String pinyin = null;
        if (ch >= 'A' && ch <= 'Z') {
            // Adding 32 maps ASCII upper to lower case, e.g. 'A' (65) to 'a' (97).
            pinyin = String.valueOf((char) (ch + 32));
        } else if (ch >= 'a' && ch <= 'z') {
            pinyin = String.valueOf(ch);
        } else if (ch >= '0' && ch <= '9') {
            pinyin = String.valueOf(ch);
        } else if (ch == '〇') {
            pinyin = "ling";
        } else if (ch >= '一' && ch <= '龥') {
            RandomAccessFile randomAccessFile = null;

            try {
                randomAccessFile = new RandomAccessFile(PinyinData.getPinyinFile(context), "r");

                // each character has a fixed 6-byte entry, starting at U+4E00
                long skip = (ch - '一') * 6;
                // Example: U+4E01 is entry 1, so the read starts at byte 6.
                randomAccessFile.seek(skip);

                byte[] buf = new byte[6];
                randomAccessFile.read(buf);

                // trim removes leading and trailing spaces and control characters within the six
                // bytes, which decode with the platform default charset.
                pinyin = new String(buf).trim();
            } catch (FileNotFoundException e) {

            } catch (IOException e) {
            } finally {
                try {
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return pinyin;
    }

    public static PinyinResult toPinyinResult(Context context, String hanzi) {
        // Null input gives null; if the table file cannot be opened, all four strings come back
        // empty, even for ASCII.
        if (null == hanzi) {
            return null;
        }
        StringBuilder pyIndexBuilder = new StringBuilder();
        StringBuilder pyBuilder = new StringBuilder();
        StringBuilder idBuilder = new StringBuilder();
        // Indices and offsets are stored as chars, one per token, so they stay aligned with
        // pyIndexBuilder.
        StringBuilder pyPosBuilder = new StringBuilder();
        // engStarted marks that a lowercase run may join the current word: an uppercase letter
        // always starts a token, following lowercase letters extend it, and digits or other
        // characters end it. Example: "Ab1〇" gives initials "a1l", pinyin "ab1ling", indices 0,2,3
        // and offsets 0,2,3.
        boolean engStarted = false;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(PinyinData.getPinyinFile(context), "r");

            for (int i = 0; i < hanzi.length(); i++) {
                String pinyin = null;
                char ch = hanzi.charAt(i);
                if (ch >= 'A' && ch <= 'Z') {
                    ch += 32;
                    pyIndexBuilder.append(ch);
                    idBuilder.append((char) (i + 0));
                    pyPosBuilder.append((char) (pyBuilder.length() + 0));
                    pyBuilder.append(ch);
                    engStarted = true;
                } else if (ch >= 'a' && ch <= 'z') {
                    if (!engStarted) {
                        pyIndexBuilder.append(ch);
                        idBuilder.append((char) (i + 0));
                        pyPosBuilder.append((char) (pyBuilder.length() + 0));
                        engStarted = true;
                    }
                    pyBuilder.append(ch);
                } else if (ch >= '0' && ch <= '9') {
                    pyIndexBuilder.append(ch);
                    idBuilder.append((char) (i + 0));
                    pyPosBuilder.append((char) (pyBuilder.length() + 0));
                    pyBuilder.append(ch);
                    engStarted = false;
                } else {
                    long skip;
                    // A read failure skips only this character.
                    try {
                        // Two context readings override the table: 乐 after 音 reads yue, 行 after 银
                        // reads hang.
                        if (ch == '乐' && i > 0 && hanzi.charAt(i - 1) == '音') {
                            pinyin = "yue";
                        } else if (ch == '行' && i > 0 && hanzi.charAt(i - 1) == '银') {
                            pinyin = "hang";
                        } else if (ch == '〇') {
                            pinyin = "ling";
                        } else if (ch >= '一' && ch <= '龥') {
                            skip = (ch - '一') * 6;
                            randomAccessFile.seek(skip);

                            byte[] buf = new byte[6];
                            randomAccessFile.read(buf);

                            pinyin = new String(buf).trim();
                        }
                        if (pinyin != null) {
                            // An empty table entry adds no token and nothing to the pinyin.
                            if (pinyin.length() > 0) {
                                pyIndexBuilder.append(pinyin.charAt(0));
                                idBuilder.append((char) (i + 0));
                                pyPosBuilder.append((char) (pyBuilder.length() + 0));
                            }
                            pyBuilder.append(pinyin);
                        }
                    } catch (Exception e) {
                    }
                    engStarted = false;
                }
            }
        } catch (IOException e) {
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
            }
        }
        return new PinyinResult(pyIndexBuilder.toString(), pyBuilder.toString(),
                idBuilder.toString(), pyPosBuilder.toString());
    }
}
