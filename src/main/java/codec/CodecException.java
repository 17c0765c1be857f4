package codec;

/**
 * Exception raised by codec components.
 */
public class CodecException extends Exception {

	public CodecException(String message) {
		super(message);
	}
	
	public CodecException(String message, Throwable e) {
		// Keeps the underlying cause so callers can inspect the original failure.
		super(message,e);
	}

}
