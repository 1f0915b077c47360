/*
 * Tests whether a bitmap holds a nearly square, nearly opaque content block inside transparent
 * margins, and if so records that block in paddingRect. computePadding copies the pixels and calls
 * detectPadding. detectPadding scans inward from each side along three lines at the quarter
 * points, requires the three hits on each side to agree, and checks that the scanned lines have no
 * fully transparent pixel between the edges. It then tests squareness and probes the four corners
 * along diagonals. All state is static and the tunables are scaled by density on the first call,
 * so calls from several threads would share the same markers and result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Arrays;

/**
 * 边界填充计算器，用于测试计算图片所需要的填充量
 *
 */
public class NinePatchPaddingDetector {

    /**
     * Result rectangle, in bitmap coordinates. It is written before the last checks, so after a
     * false result it may hold partial values; after an exception it holds the full bitmap bounds.
     */
    public static final Rect paddingRect = new Rect();

    // 边界标记
    private static int[] edgeMarkers = new int[12+4];

    // 一致性容忍度
    private static int uniformityTolerance = 2;

    // 最大内容插值量
    private static int maxContentInset = 10;

    // 边缘方差限度
    private static float edgeVarianceLimit = 1;

    // 初始化flag,保证只初始化一次
    private static boolean initialized = false;

    /**
     * Scans the whole bitmap with no insets.
     */
    public static boolean computePadding(Context ctx, Bitmap bitmap) {
        return computePadding(ctx, bitmap, 0, 0, 0, 0);
    }

    /**
     * The four insets are pixels excluded from the scan on each side; the resulting rectangle is
     * still in full-bitmap coordinates.
     */
    public static boolean computePadding(Context ctx, Bitmap bitmap, int left, int top, int right, int bottom) {

        // The density values come from the context of the first call only.
        if (!initialized) {
            initDensity(ctx);
        }

        if (bitmap == null) {
            return false;
        }
        int w = bitmap.getWidth(),
            h = bitmap.getHeight();

        int[] pixels = new int[w * h];

        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // Any exception, such as an index out of range when the insets exceed the bitmap, gives
        // false with paddingRect set to the full bitmap.
        try {
            return detectPadding(pixels, w, h, left, top, right, bottom);
        } catch (Exception e) {
            paddingRect.set(0, 0, w, h);
            return false;
        }
    }

    private static void initDensity(Context ctx) {
        // At density 3 this gives tolerance (int)(4 + 0.5) = 4, inset (int)(45 * 0.2929 + 0.5) =
        // 13 and variance limit 3.75; at density 1.5 it gives 2, 7 and 1.875.
        uniformityTolerance = (int) (2*ctx.getResources().getDisplayMetrics().density/1.5f+0.5f);
        maxContentInset = (int) (15*ctx.getResources().getDisplayMetrics().density*(1-Math.sqrt(2)/2)+0.5);
        edgeVarianceLimit = 1.25f*ctx.getResources().getDisplayMetrics().density;
        initialized = true;
    }

    private static boolean detectPadding(int[] pixels, int w, int h, int left, int top, int right, int bottom) {
        // Marker slots: 0-2 are left hits, 3-5 right, 6-8 top, 9-11 bottom and 12-15 the diagonal
        // corner depths.
        Arrays.fill(edgeMarkers, 0);

        // 这里使用全局变量保存边界值，最后将左上和右下放在一起计算，方便循环操作
        int index = 0;

        // y1 is the row offset of the top inset and y2 is a quarter of the scanned height in
        // pixels times w. With h 100 and no insets, the scan rows are 25, 50 and 75.
        int y1 = top * w;
        // 选择4等分点进行水平方向画线测试，保证在不同的值上所扫描到的边界相同
        int y2 = ((h-top-bottom) / 4) * w;

        // 取中线作为边界水平扫描的边界
        int cmax = w / 2;

        // 扫描左边界
        next: for (int y = 0; y < 3; y++) {
            int yy = (y+1) * y2;
            for (int c = 0; c < cmax; c++) {
                int index0 = yy + y1 + c + left;
                int color = pixels[index0];

                // Alpha above 250 counts as the edge. The search stops at the middle column, and
                // the marker stores the absolute column c + left.
                if ((color & 0xFF000000) >>> 24 > 250) {
                    edgeMarkers[index] = c + left;
                    index++;
                    continue next;
                }
            }

            // 扫描不到边界就取消计算
            return false;
        }

        // 方差如果过大，就表明扫描到的边界是不同的
        if (variance(edgeMarkers[0], edgeMarkers[1], edgeMarkers[2]) > edgeVarianceLimit) {
            // variance is the sum of squared deviations, not their average. Hits 10, 10 and 12
            // give a mean of 10.67 and a sum of 0.44 + 0.44 + 1.78 = 2.67.
            return false;
        }

        // 扫描右边界
        next: for (int y = 0; y < 3; y++) {
            int yy = (y+1) * y2;
            for (int c = 0; c < cmax; c++) {
                // Scans from the right edge inward; the marker stores a distance from the right
                // edge, not a column.
                int index0 = yy + y1 + w - 1 - c - right;
                int color = pixels[index0];

                if ((color & 0xFF000000) >>> 24 > 250) {
                    edgeMarkers[index] = c + right;
                    index++;
                    continue next;
                }
            }

            return false;
        }

        if (variance(edgeMarkers[3], edgeMarkers[4], edgeMarkers[5]) > edgeVarianceLimit) {
            return false;
        }

        // 确保中线为一条直线
        for (int y = 0; y < 3; y++) {
            // For each scan row, every pixel from the left hit to the right hit must have non-zero
            // alpha, or the block is not one solid band.
            int yy = (y+1) * y2;

            int c1 = edgeMarkers[y];
            int cn = w - edgeMarkers[y + 3];

            for (int c = c1; c < cn; c++) {
                int index0 = yy + y1 + c;
                int color = pixels[index0];
                if ((color >>> 24) == 0) {
                    return false;
                }
            }
        }

        int x1 = left;
        // Same quarter-point scheme for the columns, offset by the left inset.
        int x2 = (w - left - right) / 4;

        cmax = h / 2;

        // 扫描上边界
        next: for (int x = 0; x < 3; x++) {
            int xx = (x + 1) * x2;
            for (int c = 0; c < cmax; c++) {
                // The top marker stores the absolute row c + top.
                int index0 = xx + x1 + (c + top) * w;
                int color = pixels[index0];

                if ((color & 0xFF000000) >>> 24 > 250) {
                    edgeMarkers[index] = c + top;
                    index++;
                    continue next;
                }
            }

            return false;
        }

        if (variance(edgeMarkers[6], edgeMarkers[7], edgeMarkers[8]) > edgeVarianceLimit) {
            return false;
        }

        // 扫描下边界
        next: for (int x = 0; x < 3; x++) {
            int xx = (x + 1) * x2;
            for (int c = 0; c < cmax; c++) {
                // The bottom marker stores a distance from the bottom edge, like the right marker.
                int index0 = xx + x1 + (h - 1 - c - bottom) * w;
                int color = pixels[index0];
                if ((color & 0xFF000000) >>> 24 > 250) {
                    edgeMarkers[index] = c + bottom;
                    index++;
                    continue next;
                }
            }

            return false;
        }

        if (variance(edgeMarkers[9], edgeMarkers[10], edgeMarkers[11]) > edgeVarianceLimit) {
            return false;
        }

        // Same solidity check along the three columns, from the top hit down to the bottom hit.
        for (int x = 0; x < 3; x++) {
            int xx = (x + 1) * x2;

            int c1 = edgeMarkers[x + 6];
            int cn = h - edgeMarkers[x + 9];
            for (int c = c1; c < cn; c++) {
                int index0 = xx + x1 + c * w;
                int color = pixels[index0];
                if ((color >>> 24) == 0) {
                    return false;
                }
            }
        }

        // Left and top are rounded means of the hits, and right and bottom are truncated. Left
        // hits 10, 10, 11 give 10; right distances 10, 10, 10 with w 100 give 90.
        paddingRect.left = (int) (mean(edgeMarkers[0], edgeMarkers[1], edgeMarkers[2]) + 0.5f);
        paddingRect.right = (int) (w - mean(edgeMarkers[3], edgeMarkers[4], edgeMarkers[5]));
        paddingRect.top = (int) (mean(edgeMarkers[6], edgeMarkers[7], edgeMarkers[8]) + 0.5f);
        paddingRect.bottom = (int) (h - mean(edgeMarkers[9], edgeMarkers[10], edgeMarkers[11]));

       // 内容区域不能为空
       if (paddingRect.width() == 0 || paddingRect.height() == 0)
       {
           // A zero-width or zero-height block is rejected.
           return false;
       }

        // 长宽比过大则不是正方形
        float pRatio = paddingRect.width() > paddingRect.height()
                ? paddingRect.width() / (float) paddingRect.height()
                : paddingRect.height() / (float) paddingRect.width();

        // The longer side may exceed the shorter by at most 5%; 80 by 83 passes (1.0375), and 80
        // by 85 fails (1.0625).
        if (pRatio > 1.05f) {
            return false;
        }

        // 对于长宽不同的图片进行拉伸处理
        int min = Math.min(w, h);
        // Scales the diagonal steps so they reach the far corner in min steps. For 200 by 100,
        // each step moves 2 columns and 1 row.
        float wScale = w * 1f / min;
        float hScale = h * 1f / min;

        // 沿四个角的对角线方向扫描边界
        for (int i = 0; i < min; i++) {
            // Walks from the top-left corner inward and stores the step count of the first opaque
            // pixel; if none is found, the slot stays 0.
            int index0 = ((int) (i * hScale) + top) * w + ((int) (i * wScale) + left);
            int helpIndex = 12;
            if ((pixels[index0] & 0xFF000000) >>> 24 > 250) {
                edgeMarkers[helpIndex] = i;
                break;
            }
        }
        for (int i = 0; i < min; i++) {
            // Walks from the bottom-right corner, stepping back from the last row and column.
            int index0 = ((int) (h - i * hScale) - 1 - bottom) * w + ((int) (w - i * wScale) - 1 - right);
            int helpIndex = 13;
            if ((pixels[index0] & 0xFF000000) >>> 24 > 250) {
                edgeMarkers[helpIndex] = i;
                break;
            }
        }
        for (int i = 0; i < min; i++) {
            // Walks from the top-right corner.
            int index0 = ((int) (i * hScale) + top) * w + ((int) (w - i * wScale) - 1 - right);
            int helpIndex = 14;
            if ((pixels[index0] & 0xFF000000) >>> 24 > 250) {
                edgeMarkers[helpIndex] = i;
                break;
            }
        }
        for (int i = 0; i < min; i++) {
            // Walks from the bottom-left corner.
            int index0 = ((int) (h - i * hScale) - 1 - bottom) * w + ((int) (i * wScale) + left);
            int helpIndex = 15;
            if ((pixels[index0] & 0xFF000000) >>> 24 > 250) {
                edgeMarkers[helpIndex] = i;
                break;
            }
        }

        float variance = variance(edgeMarkers[12], edgeMarkers[13], edgeMarkers[14], edgeMarkers[15]);
        // Uneven corner depths are allowed unless a corner is deeper than 0.8 of maxContentInset.
        // At density 3 the spread limit is 16 and the depth limit is 10.4.
        if(variance > uniformityTolerance*uniformityTolerance) {
            if(edgeMarkers[12] > maxContentInset*0.8f
                    || edgeMarkers[13] > maxContentInset*0.8f
                    || edgeMarkers[14] > maxContentInset*0.8f
                    || edgeMarkers[15] > maxContentInset*0.8f) {
                return false;
            }
        }

        // The top-left diagonal must not hit before the left edge depth measured from the inset.
        if (edgeMarkers[0] - left > edgeMarkers[12]) {
        return false;
        }

        // Passes when the top-left corner sits at most maxContentInset deeper than the left edge.
        // A left hit of 10 and a diagonal of 14 give 4, which passes.
        return (edgeMarkers[12] - (edgeMarkers[0] - left)) <= maxContentInset;
    }

    /**
     * Returns the sum of squared deviations from the mean, not divided by the count, or -1 when
     * given nothing.
     */
    private static final float variance(int... n) {
        if(n == null || n.length == 0)
            return -1;

        float result = 0;

        float m = mean(n);

        for(int i : n) {
            result += (i-m)*(i-m);
        }

        return result;
    }

    /**
     * Every call in this class passes three or four values, so the division by zero that would
     * give NaN does not arise here.
     */
    private static float mean(int... n) {
        float sum = 0;
        for(int i : n) {
            sum += i;
        }
        return sum / n.length;
    }

}
