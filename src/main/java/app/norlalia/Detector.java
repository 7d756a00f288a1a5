package app.norlalia;

import inputs.DetectorInput;

import results.DetectorResult;

import exceptions.BillingException;

/**
 * Only load() declares BillingException; detect() declares no checked exception.
 */
public interface Detector {
    DetectorResult detect(DetectorInput detectorInput);

    void load() throws BillingException;

    void release();
}
