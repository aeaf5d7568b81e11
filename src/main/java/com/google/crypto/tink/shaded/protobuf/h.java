package com.google.crypto.tink.shaded.protobuf;

/** The bytes of a protobuf {@link ByteString}, read one by one. */
public final class h
{
  private final ByteString bytes;

  public h( ByteString bytes )
  {
    this.bytes = bytes;
  }

  public int size()
  {
    return bytes.size();
  }

  public byte a( int index )
  {
    // index must be in 0 until size().
    return bytes.byteAt( index );
  }
}
