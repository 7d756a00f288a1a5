package app.norlalia;

import inputs.DetectorInput;

import results.DetectorResult;

import com.google.mlkit.common.MlKitException;

/**
 * Only load() declares MlKitException; detect() declares no checked exception.
 */
public interface Detector {
    DetectorResult detect(DetectorInput detectorInput);

    void load() throws MlKitException;

    void release();
}
