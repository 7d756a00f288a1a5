package app.norlalia;

import com.google.mlkit.vision.common.InputImage;

import com.google.mlkit.vision.text.Text;

import com.google.mlkit.common.MlKitException;

/**
 * Only load() declares MlKitException; detect() declares no checked exception.
 */
public interface Detector {
    Text detect(InputImage detectorInput);

    void load() throws MlKitException;

    void release();
}
