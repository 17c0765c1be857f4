package codec;

/**
 * Exception raised by codec components.
 */
public class CodecException extends Exception {

	public CodecException(String message) {
		// Keeps the underlying cause so callers can inspect the original failure.
		super(message);
	}
	
	public CodecException(String message, Throwable e) {
		super(message,e);
	}

}
