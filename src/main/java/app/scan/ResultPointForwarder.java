/*
 * Forwards every possible result point that the ZXing decoder reports to the given viewfinder
 * through addPossibleResultPoint, keeping no state of its own.
 */
package app.scan;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.lorrotor.QRCode.view.ViewfinderView;

public final class ResultPointForwarder implements ResultPointCallback {
    public final ViewfinderView viewfinder;

    public ResultPointForwarder(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint newPoint) {
        viewfinder.addPossibleResultPoint(newPoint);
    }
}
