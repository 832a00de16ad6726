package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * timestamp is left out when 0L. messageId, chatType and sessionId are always written.
 */
public final class Attachment
extends MessageBase
{
public String messageId;
public long timestamp;
public int chatType;
public int sessionId;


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
                messageId = input.readString();
                break;

            case 16 :
                timestamp = input.readInt64();
                break;

            case 24 :
                // unknown enum values are ignored
                int chatTypeValue = input.readInt32();
                // Accepted chat types run from 0 to 5.
                switch ( chatTypeValue )
                  {
                  case 0 :
                  case 1 :
                  case 2 :
                  case 3 :
                  case 4 :
                  case 5 :
                    chatType = chatTypeValue;
                    break;
                  }
                break;

            // sessionId is unsigned on the wire but held in an int, so values above 2147483647
            // read back negative.
            case 32 :
                sessionId = input.readUInt32();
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
    messageId = "";
    timestamp = 0L;
    chatType = 0;
    sessionId = 0;
    cachedSize = -1;
    return this;
    }

@Override
public void writeTo( OutputWriter out )
throws OutputWriter.WriteException
    {
    out.writeString( 1, messageId );
    if ( timestamp != 0L )
      out.writeInt64( 2, timestamp );
    out.writeInt32( 3, chatType );
    out.writeUInt32( 4, sessionId );
    super.writeTo( out );
    }


/**
 * Must match writeTo, including the 0L check on timestamp.
 */
@Override
public int getSerializedSize()
    {
    int n = super.getSerializedSize();
    n += OutputWriter.computeStringSize( 1, messageId );
    if ( timestamp != 0L )
      n += OutputWriter.computeInt64Size( 2, timestamp );
    n += OutputWriter.computeInt32Size( 3, chatType );
    n += OutputWriter.computeUInt32Size( 4, sessionId );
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
