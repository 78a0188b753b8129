// Stand-in for the QR-code capture screen (zxing.app, a camera scanner the build does not have;
// the camera is a device). It answers at once as the scanner does: the code "seen" is the
// system property "capture.text"; with it the result is result_type 1 and result_string, without
// it result_type 2 (the picture could not be decoded).
package zxing.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = System.getProperty("capture.text");
        Intent result = new Intent();
        if (text == null || text.length() == 0) {
            result.putExtra("result_type", 2);
        } else {
            result.putExtra("result_type", 1);
            result.putExtra("result_string", text);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
