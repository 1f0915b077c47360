package unnamed;

/**
 * One fetch of upload credentials: its sequence number, and once fetched the server's answer
 * (payload) and the credentials parsed from it.
 */
public class CredentialRequest {
    public final long seq;
    public String payload;
    public S3Credentials credentials;

    public CredentialRequest(long seq) {
        this.seq = seq;
    }
}
