package codec;

/** Interface that decouples the codec implementation from the parser. */
public interface Decoder {

	/**
	 * Reads a single byte.
	 */
	public int readByte() throws CodecException;

	/**
	 * Fills the buffer, returning the number of bytes actually read.
	 * 
	 * @param buffer
	 *            Target buffer.
	 */
	public int readBuffer(byte[] buffer) throws CodecException;

	/**
	 * Skips to the specified byte offset.
	 */
	public void skipBytes(int offset) throws CodecException;

	/** Closes the inner stream. */
	public void close() throws CodecException;

}
