// Stand-in for ML Kit's InputImage, under the name the app uses.
package inputs;

public class DetectorInput {
}
