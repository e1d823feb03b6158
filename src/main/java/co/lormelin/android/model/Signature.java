package co.lormelin.android.model;

/**
 * Server issued grant to write one blob. The uploaded file is served at host + "/" + blobName.
 */
public class Signature {
	public String blobEndpoint;
	public String signature;
	public String container;
	public String blobName;
	public String host;
}
