// Stand-in for Play services' TelemetryData, under the name the app uses.
package batches;

import java.util.List;

public final class BatchRequest {
    public final int kind;
    public final List<Record> records;

    public BatchRequest(int kind, List<Record> records) {
        this.kind = kind;
        this.records = records;
    }
}
