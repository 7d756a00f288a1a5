package app.norlalia;

import com.google.mlkit.vision.common.InputImage;

import com.google.mlkit.vision.text.Text;

import exceptions.BillingException;

/**
 * Only load() declares BillingException; detect() declares no checked exception.
 */
public interface Detector {
    Text detect(InputImage detectorInput);

    void load() throws BillingException;

    void release();
}
