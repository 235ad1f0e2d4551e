/*
 * Holds one treatment for each of the four corners and the four edges of a shape. Each slot is a
 * plain field that the bulk setters, per-slot setters and getters read and write directly. The
 * constructor fills every slot with shared defaults. No setter checks for null, so a null passed
 * in is stored and later returned as is.
 */
package app.shape;

import android.support.design.shape.CornerTreatment;
import android.support.design.shape.EdgeTreatment;

@android.support.design.internal.Experimental("The shapes API is currently experimental and subject to change")
public class ShapeAppearanceModel {
    /**
     * Created once for the class, so every model built with the default constructor refers to
     * these same two objects in all its corner and edge slots.
     */
    private static final CornerTreatment DEFAULT_CORNER = new CornerTreatment();
    private static final EdgeTreatment DEFAULT_EDGE = new EdgeTreatment();
    private CornerTreatment cornerBottomLeft;
    private CornerTreatment cornerBottomRight;
    private CornerTreatment cornerTopLeft;
    private CornerTreatment cornerTopRight;
    private EdgeTreatment edgeBottom;
    private EdgeTreatment edgeLeft;
    private EdgeTreatment edgeRight;
    private EdgeTreatment edgeTop;

    public ShapeAppearanceModel() {
        this.cornerTopLeft = DEFAULT_CORNER;
        this.cornerTopRight = DEFAULT_CORNER;
        this.cornerBottomRight = DEFAULT_CORNER;
        this.cornerBottomLeft = DEFAULT_CORNER;
        this.edgeTop = DEFAULT_EDGE;
        this.edgeRight = DEFAULT_EDGE;
        this.edgeBottom = DEFAULT_EDGE;
        this.edgeLeft = DEFAULT_EDGE;
    }

    /**
     * Assigns one instance to all four corners, so they share it, and a later change to that
     * object shows at every corner.
     */
    public void setCorners(CornerTreatment corner) {
        this.cornerTopLeft = corner;
        this.cornerTopRight = corner;
        this.cornerBottomRight = corner;
        this.cornerBottomLeft = corner;
    }

    public void setEdges(EdgeTreatment edge) {
        this.edgeLeft = edge;
        this.edgeTop = edge;
        this.edgeRight = edge;
        this.edgeBottom = edge;
    }

    /**
     * Arguments run clockwise from the top-left corner.
     */
    public void setCorners(CornerTreatment cornerTopLeft, CornerTreatment cornerTopRight, CornerTreatment cornerBottomRight, CornerTreatment cornerBottomLeft) {
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomRight = cornerBottomRight;
        this.cornerBottomLeft = cornerBottomLeft;
    }

    /**
     * Arguments run left, top, right, bottom, which is not the clockwise-from-top order used by
     * the four-corner setCorners, so callers must match this order.
     */
    public void setEdges(EdgeTreatment edgeLeft, EdgeTreatment edgeTop, EdgeTreatment edgeRight, EdgeTreatment edgeBottom) {
        this.edgeLeft = edgeLeft;
        this.edgeTop = edgeTop;
        this.edgeRight = edgeRight;
        this.edgeBottom = edgeBottom;
    }

    public CornerTreatment getCornerTopLeft() {
        return this.cornerTopLeft;
    }

    public void setCornerTopLeft(CornerTreatment cornerTopLeft) {
        this.cornerTopLeft = cornerTopLeft;
    }

    public CornerTreatment getCornerTopRight() {
        return this.cornerTopRight;
    }

    public void setCornerTopRight(CornerTreatment cornerTopRight) {
        this.cornerTopRight = cornerTopRight;
    }

    public CornerTreatment getCornerBottomRight() {
        return this.cornerBottomRight;
    }

    public void setCornerBottomRight(CornerTreatment cornerBottomRight) {
        this.cornerBottomRight = cornerBottomRight;
    }

    public CornerTreatment getCornerBottomLeft() {
        return this.cornerBottomLeft;
    }

    public void setCornerBottomLeft(CornerTreatment cornerBottomLeft) {
        this.cornerBottomLeft = cornerBottomLeft;
    }

    public EdgeTreatment getEdgeTop() {
        return this.edgeTop;
    }

    public void setEdgeTop(EdgeTreatment edgeTop) {
        this.edgeTop = edgeTop;
    }

    public EdgeTreatment getEdgeRight() {
        return this.edgeRight;
    }

    public void setEdgeRight(EdgeTreatment edgeRight) {
        this.edgeRight = edgeRight;
    }

    public EdgeTreatment getEdgeBottom() {
        return this.edgeBottom;
    }

    public void setEdgeBottom(EdgeTreatment edgeBottom) {
        this.edgeBottom = edgeBottom;
    }

    public EdgeTreatment getEdgeLeft() {
        return this.edgeLeft;
    }

    public void setEdgeLeft(EdgeTreatment edgeLeft) {
        this.edgeLeft = edgeLeft;
    }
}
