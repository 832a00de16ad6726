package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * sizeBytes is left out when 0L. text, encoding and chunk are always written.
 */
public final class Attachment
extends MessageBase
{
public String text;
public long sizeBytes;
public int encoding;
public int chunk;


public Attachment()
    {
    clear();
    }

@Override
public Attachment mergeFrom( InputReader input )
    {
    while ( true )
        {
        int tag = input.readTag();
        switch ( tag )
            {
            case 0 :
                return this;

            case 10 :
                text = input.readString();
                break;

            case 16 :
                sizeBytes = input.readInt64();
                break;

            case 24 :
                // unknown enum values are ignored
                int encodingValue = input.readInt32();
                // Accepted encodings run from 0 to 5.
                switch ( encodingValue )
                  {
                  case 0 :
                  case 1 :
                  case 2 :
                  case 3 :
                  case 4 :
                  case 5 :
                    encoding = encodingValue;
                    break;
                  }
                break;

            // chunk is unsigned on the wire but held in an int, so values above 2147483647 read
            // back negative.
            case 32 :
                chunk = input.readUInt32();
                break;
            default :
                if ( FieldCoding.skipField( input, tag ) )
                    break;
                return this;
            }
        }
    }


public Attachment clear()
    {
    text = "";
    sizeBytes = 0L;
    encoding = 0;
    chunk = 0;
    cachedSize = -1;
    return this;
    }

@Override
public void writeTo( OutputWriter out )
throws OutputWriter.WriteException
    {
    out.writeString( 1, text );
    if ( sizeBytes != 0L )
      out.writeInt64( 2, sizeBytes );
    out.writeInt32( 3, encoding );
    out.writeUInt32( 4, chunk );
    super.writeTo( out );
    }


/**
 * Must match writeTo, including the 0L check on sizeBytes.
 */
@Override
public int getSerializedSize()
    {
    int n = super.getSerializedSize();
    n += OutputWriter.computeStringSize( 1, text );
    if ( sizeBytes != 0L )
      n += OutputWriter.computeInt64Size( 2, sizeBytes );
    n += OutputWriter.computeInt32Size( 3, encoding );
    n += OutputWriter.computeUInt32Size( 4, chunk );
    return n;
    }


/**
 * Parses into a fresh instance.
 */
public static Attachment parseFrom( byte[] data )
    {
    return mergeFrom( new Attachment(), data );
    }
}
