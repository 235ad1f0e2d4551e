/*
 * Draws an edge as four straight lines: flat to just before the midpoint, out to a peak at the
 * midpoint, back to the baseline, then flat to the end. The peak's offset scales with
 * interpolation, so 0 gives a flat edge.
 */
package app.shape;

import android.support.design.shape.EdgeTreatment;
import android.support.design.shape.ShapePath;

@android.support.design.internal.Experimental("The shapes API is currently experimental and subject to change")
public class CurvedEdgeTreatment extends EdgeTreatment {
    private final float depth;
    private final boolean inward;

    public CurvedEdgeTreatment(float depth, boolean inward) {
        this.depth = depth;
        this.inward = inward;
    }

    @Override
    public void getEdgePath(float length, float interpolation, ShapePath shapePath) {
        shapePath.lineTo(
                (length / 2.0f) - (this.depth * interpolation),
                0.0f
        );
        // Example: length 100, depth 10, interpolation 1 gives points (40,0), (50,10) when inward
        // or (50,-10) otherwise, (60,0), (100,0); at interpolation 0.5 the peak is (50,±5) and its
        // base spans 45 to 55.
        shapePath.lineTo(
                (length / 2.0f),
                this.inward ? this.depth * interpolation : -this.depth * interpolation
        );
        shapePath.lineTo(
                (length / 2.0f) + (this.depth * interpolation),
                0.0f
        );
        shapePath.lineTo(length, 0.0f);
    }
}
