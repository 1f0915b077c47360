/*
 * A view Animation that rotates its target in 3D with a Camera. The chained setters set a start
 * and end angle per axis, initialize resolves the pivot, and applyTransformation writes the
 * camera's matrix for each frame. Angles move linearly with interpolatedTime, so the attached
 * interpolator alone shapes the motion.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public class AnimationFactory extends Animation {
	private Camera camera = new Camera(); // 3D相机

	/**
	 * 绕x轴旋转的起始角度和结束角度
	 */
	private float fromX;
	private float toX;

	/**
	 * 绕y轴旋转的起始角度和结束角度
	 */
	private float fromY;
	private float toY;

	/**
	 * 绕z轴旋转的起始角度和结束角度
	 */
	private float fromZ;
	private float toZ;

	/**
	 * 围绕图片的x坐标的中心点
	 */
	private int pivotXType = ABSOLUTE;
	private float pivotXValue = 0.0f;
	private float pivotX;

	 /**
	  * 围绕图片的y坐标的中心点
	  */
	private int pivotYType = ABSOLUTE;
	private float pivotYValue = 0.0f;
	private float pivotY;

	/**
	 * 深度
	 */
	private float depth;

	/**
	 * Returns this so calls can be chained, for example setRotationX(0, 90).setRotationY(0, 0).
	 */
	public AnimationFactory setRotationX(float from, float to) {
		fromX = from;
		toX = to;
		return this;
	}

	public AnimationFactory setRotationY(float from, float to) {
		fromY = from;
		toY = to;
		return this;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation trans) {
		float x = fromX;
		float y = fromY;
		float z = fromZ;
		/**
		 * 依据interpolatedTime计算diffX,diffY,diffZ
		 */
		float diffX = 0;
		float diffY = 0;
		float diffZ = 0;

		// Each angle is from + (to - from) * t. With fromY 0, toY 180 and t 0.25, the Y angle is
		// 45 degrees.
		diffX = (toX - fromX) * interpolatedTime;
		diffY = (toY - fromY) * interpolatedTime;
		diffZ = (toZ - fromZ) * interpolatedTime;

		x += diffX;
		y += diffY;
		z += diffZ;
		/**
		 * 设置变换矩阵
		 */
		Matrix matrix = trans.getMatrix();
		/**
		 * 设置旋转中心点，pivotX,pivotY
		 */
		matrix.preTranslate(pivotX, pivotY);
		/**
		 * 先使相机返回原位，执行变换
		 */
		camera.save();
		/**
		 * 设置旋转的偏移
		 */
		camera.translate(0, 0, depth);
		/**
		 * 设置旋转角度
		 */
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
			// Camera.rotate(x, y, z) needs API level 12 (HONEYCOMB_MR1). Older platforms apply the
			// three single-axis rotations in X, Y, Z order instead.
			camera.rotate(x, y, z);
		}else{
			camera.rotateX(x);
			camera.rotateY(y);
			camera.rotateZ(z);
		}
		/**
		 * 抛入变换矩阵
		 */
		camera.getMatrix(matrix);
		// Restoring undoes the save above, so the translate and rotation do not pile up on the
		// camera, which is reused for every frame.
		camera.restore();
		trans.setTransformationType(Transformation.TYPE_MATRIX);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		// Pivots are resolved here because the view and parent sizes are known only at
		// initialization. With the default ABSOLUTE type and value 0, both pivots are 0.
		super.initialize(width, height, parentWidth, parentHeight);
		/**
		 * 初始化围绕X和围绕Y的中心点
		 */
		pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
		pivotY = resolveSize(pivotYType, pivotYValue, width, parentWidth);
	}

	@Override
	public void setInterpolator(Interpolator i) {
		super.setInterpolator(i);
	}
}
