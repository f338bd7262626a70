/*
 * Draws a dashed line with a filled arrowhead over the game layout whenever the visible flag is
 * set, from a start point to an end point in this view's own coordinates. The end points come from
 * setArrowFromViews (rotating element to shape) or setArrowBetweenPieces (shape to shape). Both
 * compute positions by adding up the offsets of three ancestor levels, then invalidate so onDraw
 * repaints. firstPiece and secondPiece hold the current pair: their shapes are locked, flipped and
 * hinted while the arrow shows, and removeArrow and clearSelection undo that state.
 */
package com.belroto.braingames.orion.dog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class ArrowView extends AppCompatImageView {
	Paint linePaint, arrowPaint;
	int startX = 0, startY = 0, endX = 0, endY = 0;
	boolean visible = false;
	public int arrowLength = 30;
	public int arrowHalfWidth = 15;
	public int strokeWidth = 10;
	RotatingElementView sourceView;
	ShapeView targetView;
	ShapeView firstPiece, secondPiece;
	Context context;
	public ArrowView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// Renders this view on a software layer, so the dashed path effect and the arrowhead path
		// are drawn by the software canvas.
		setSoftwareLayer(this);
		initPaints();
	}
	public static void setSoftwareLayer(View v)
	{
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Builds the head pointing straight up, with its tip at the end point and its base arrowLength
	 * below it, then rotates it about the tip by 180 minus the line angle. For an end directly
	 * above the start the angle is 180, so the rotation is 0. The second subpath is open, and the
	 * fill closes it into a triangle.
	 */
	private void drawArrowHead(Canvas canvas) {
		float angle = (float) (180.0 - angleDegrees(startX, startY, endX, endY));
		
		Path path = new Path();
		Matrix m = new Matrix();
		m.postRotate(angle, endX, endY);
		path.moveTo(endX, endY);
		path.lineTo(endX - arrowHalfWidth, endY + arrowLength);
		path.moveTo(endX, endY);
		path.lineTo(endX + arrowHalfWidth, endY + arrowLength);
		path.lineTo(endX - arrowHalfWidth, endY + arrowLength);
		path.transform(m);
		canvas.drawPath(path, arrowPaint);

	}
	/**
	 * The angle is measured from the downward y axis toward +x. Example: a point to the right
	 * gives atan2(k,0)=90, and one to the left gives -90, which the wrap turns into 270.
	 */
	public double angleDegrees(double x1,double y1,double x2,double y2){
		double angle = Math.toDegrees(Math.atan2(x2-x1, y2-y1));

		// keep it in the range [0,360)
		angle += Math.ceil( -angle / 360 ) * 360;
		return angle;

	}
	public void setArrowColor(boolean bright)
	{
		if (bright)
		{
			linePaint.setColor(ContextCompat.getColor(context, R.color.colorSolutionArrowBright));
			arrowPaint.setColor(ContextCompat.getColor(context, R.color.colorSolutionArrowBright));
		}
		else
		{
			linePaint.setColor(ContextCompat.getColor(context, R.color.colorSolutionArrow));
			arrowPaint.setColor(ContextCompat.getColor(context, R.color.colorSolutionArrow));
		}
	}
	/**
	 * Resets the lock and flip flags of the stored pieces and forgets them. It does not
	 * invalidate, so the screen keeps the old arrow until the next redraw.
	 */
	public void clearSelection()
	{
		visible = false;
		if (firstPiece != null)
		{
			firstPiece.shape.flipped = false;
			firstPiece.shape.locked = false;
		}
		if (firstPiece != null)
		{
			secondPiece.shape.flipped = false;
			secondPiece.shape.locked = false;
		}
		this.firstPiece = null;
		this.secondPiece = null;
	}
	/**
	 * Both paints copy strokeWidth here, so a later change to that field only takes effect if this
	 * runs again. The line is dashed 30 pixels on and 10 off.
	 */
	public void initPaints()
	{
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		linePaint.setColor(Color.parseColor("#ffffff"));
		linePaint.setStrokeWidth(strokeWidth);
		linePaint.setPathEffect(new DashPathEffect(new float[]{30,10}, 0));

		arrowPaint = new Paint();
		arrowPaint.setAntiAlias(true);
		arrowPaint.setDither(true);
		arrowPaint.setColor(Color.parseColor("#ffffff"));
		arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		arrowPaint.setStrokeJoin(Paint.Join.ROUND);
		arrowPaint.setStrokeCap(Paint.Cap.ROUND);
		arrowPaint.setStrokeWidth(strokeWidth);
	}
	/**
	 * Does nothing when the arrow is already hidden. It unlocks only the first piece. A flipped
	 * second piece that is still rotated has its hint restarted.
	 */
	public void removeArrow()
	{
		Log.i("tata", "removeArrow");
		if (visible)
		{
			visible = false;
			if (this.firstPiece != null)
			{

				{
					this.firstPiece.shape.locked = false;

					this.firstPiece.cancelHint();
					if (this.secondPiece != null && this.secondPiece.shape.flipped && !this.secondPiece.isUnrotated())
					{
						this.secondPiece.cancelHint();
						this.secondPiece.startHint();
					}
				}

			}

			invalidate();
		}
	}
	
	/**
	 * Unlike removeArrow, this leaves the stored pieces alone and stops the source view's
	 * animations.
	 */
	public void hideArrow()
	{
		if (visible)
		{
			visible = false;
			if (this.sourceView != null)
			{
				this.sourceView.cancelAnimations();
			}
			invalidate();
		}
	}
	
	public void setArrowFromViews(RotatingElementView referenceView, ShapeView destinationView)
	{
		this.sourceView = referenceView;
		this.targetView = destinationView;
		View parent = (View)referenceView.getParent();
		View parent2 = (View)parent.getParent();
		View parent3 = (View)parent2.getParent();

		View destinationParent = (View)destinationView.getParent();
		View destinationParent2 = (View)destinationParent.getParent();
		View destinationParent3 = (View)destinationParent2.getParent();

		// positions are summed over three ancestor levels to get coordinates in this view's space
		int startX = referenceView.getLeft() + parent.getLeft() + parent2.getLeft() + parent3.getLeft() + referenceView.getWidth()/2;
		// The start sits at the reference view's horizontal centre and a quarter of the
		// destination's width below the reference view's top.
		int startY = referenceView.getTop() + parent.getTop() + parent2.getTop() + parent3.getTop() + destinationView.getWidth()/4;

		int endX = destinationView.getLeft() + destinationParent.getLeft() + destinationParent2.getLeft() + destinationParent3.getLeft() + destinationView.getWidth()/2;
		// The destination's width serves for both axes, which centres the end point on a square
		// view.
		int endY = destinationView.getTop() + destinationParent.getTop() + destinationParent2.getTop() + destinationParent3.getTop() + destinationView.getWidth()/2;
		
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		visible = true;
		
		invalidate();
	}
	public void setArrowBetweenPieces(ShapeView piece1, ShapeView piece2)
	{

		piece1.cancelHint();
		piece2.cancelHint();
		this.firstPiece = piece1;
		this.secondPiece = piece2;
		View parent = (View)piece1.getParent();
		View parent2 = (View)parent.getParent();
		View parent3 = (View)parent2.getParent();
		int startX = piece1.getLeft() + parent.getLeft() + parent2.getLeft() + parent3.getLeft() + piece1.getWidth()/2;
		int startY = piece1.getTop() + parent.getTop() + parent2.getTop() + parent3.getTop() + piece1.getWidth()/2;

		// The end point reuses piece1's ancestors, so both pieces must share the same parent
		// chain.
		int endX = piece2.getLeft() + parent.getLeft() + parent2.getLeft() + parent3.getLeft() + piece2.getWidth()/2;
		int endY = piece2.getTop() + parent.getTop() + parent2.getTop() + parent3.getTop()+ piece2.getWidth()/2;
		
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		visible = true;
		piece1.shape.locked = true;
		piece1.startHint();
		if (!piece1.isUnrotated())
		{
			piece1.shape.flipped = true;
			piece1.invalidate();
		}
		invalidate();
	}
	/**
	 * After clearSelection the stored pieces are null, so the arrow is set between the given
	 * pieces unless both are null.
	 */
	public void updateArrow(ShapeView piece1, ShapeView piece2, boolean userMode)
	{
		clearSelection();
		if (piece1 != firstPiece || piece2 != secondPiece)
		{
			clearSelection();
			setArrowBetweenPieces(piece1, piece2);

		}
	}
	@Override
	protected void onDraw(Canvas canvas) {


		if (this.visible)
		{
			// The line is drawn first, so the head paints over its end.
			canvas.drawLine(startX, startY, endX, endY, linePaint);
			drawArrowHead(canvas);
		}


	}


}
