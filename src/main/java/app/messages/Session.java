/*
 * Encodes an optional Build2 meta plus int32 counters, a range-checked state and two strings.
 * mergeFrom overwrites scalars as tags arrive, merges repeated meta entries into one Build2, and
 * accepts a state only within 0 to 27. writeTo always emits sequence, offset and state and emits
 * the rest only when non-default; getSerializedSize counts the same fields under the same tests.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Session
extends MessageBase
{
public Build2 meta;
public int sequence;
public int offset;
public int state;
public int level;
public String label;
public String detail;
public int retries;
public int timeout;
public int limit;


public Session()
    {
    clear();
    }

@Override
public Session mergeFrom( InputReader input )
    {
    while ( true )
        {
        int tag = input.readTag();
        switch ( tag )
            {
            case 0 :
                return this;

            case 10 :
                // A null meta, as left by clear, is created when field 1 first appears; later
                // field 1 entries merge into the same instance.
                if ( meta == null )
                  meta = new Build2();
                input.readMessage( meta );
                break;

            case 16 :
                sequence = input.readInt32();
                break;

            case 24 :
                offset = input.readInt32();
                break;

            case 32 :
                // unknown enum values are ignored
                int stateValue = input.readInt32();
                // state accepts 0 to 27. A value such as 28 or -1 is read and discarded, so state
                // keeps whatever it held before, which is 0 after clear.
                switch ( stateValue )
                  {
                  case 0 :
                  case 1 :
                  case 2 :
                  case 3 :
                  case 4 :
                  case 5 :
                  case 6 :
                  case 7 :
                  case 8 :
                  case 9 :
                  case 10 :
                  case 11 :
                  case 12 :
                  case 13 :
                  case 14 :
                  case 15 :
                  case 16 :
                  case 17 :
                  case 18 :
                  case 19 :
                  case 20 :
                  case 21 :
                  case 22 :
                  case 23 :
                  case 24 :
                  case 25 :
                  case 26 :
                  case 27 :
                    state = stateValue;
                    break;
                  }
                break;

            case 40 :
                level = input.readInt32();
                break;

            case 50 :
                label = input.readString();
                break;

            case 58 :
                detail = input.readString();
                break;

            case 64 :
                // retries, timeout and limit are read without range checks, so negative values are
                // stored as read.
                retries = input.readInt32();
                break;

            case 72 :
                timeout = input.readInt32();
                break;

            case 80 :
                limit = input.readInt32();
                break;
            default :
                if ( FieldCoding.skipField( input, tag ) )
                    break;
                return this;
            }
        }
    }


public Session clear()
    {
    meta = null;
    sequence = 0;
    offset = 0;
    state = 0;
    level = 0;
    label = "";
    detail = "";
    retries = 0;
    timeout = 0;
    limit = 0;
    cachedSize = -1;
    return this;
    }

@Override
public void writeTo( OutputWriter out )
throws OutputWriter.WriteException
    {
    if ( meta != null )
      out.writeMessage( 1, meta );
    // sequence, offset and state are written even when 0; from level onward, a zero or empty value
    // is left out of the output.
    out.writeInt32( 2, sequence );
    out.writeInt32( 3, offset );
    out.writeInt32( 4, state );
    if ( level != 0 )
      out.writeInt32( 5, level );
    // label and detail must be non-null because equals is called on them; clear sets both to empty
    // strings.
    if ( !label.equals( "" ) )
      out.writeString( 6, label );
    if ( !detail.equals( "" ) )
      out.writeString( 7, detail );
    if ( retries != 0 )
      out.writeInt32( 8, retries );
    if ( timeout != 0 )
      out.writeInt32( 9, timeout );
    if ( limit != 0 )
      out.writeInt32( 10, limit );
    super.writeTo( out );
    }


@Override
public int getSerializedSize()
    {
    // Begins with the base class size to match the trailing super.writeTo, then adds one term per
    // field written, under the same conditions.
    int n = super.getSerializedSize();
    if ( meta != null )
      n += OutputWriter.computeMessageSize( 1, meta );
    n += OutputWriter.computeInt32Size( 2, sequence );
    n += OutputWriter.computeInt32Size( 3, offset );
    n += OutputWriter.computeInt32Size( 4, state );
    if ( level != 0 )
      n += OutputWriter.computeInt32Size( 5, level );
    if ( !label.equals( "" ) )
      n += OutputWriter.computeStringSize( 6, label );
    if ( !detail.equals( "" ) )
      n += OutputWriter.computeStringSize( 7, detail );
    if ( retries != 0 )
      n += OutputWriter.computeInt32Size( 8, retries );
    if ( timeout != 0 )
      n += OutputWriter.computeInt32Size( 9, timeout );
    if ( limit != 0 )
      n += OutputWriter.computeInt32Size( 10, limit );
    return n;
    }
}
