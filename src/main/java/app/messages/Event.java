/*
 * Represents a record with an optional nested Build2 source, int32 codes, a 64-bit timestamp and
 * several text fields. mergeFrom overwrites fields as their tags arrive and merges repeated source
 * entries into one Build2. writeTo always emits type, priority and code, and emits the timestamp,
 * strings and duration only when they differ from their defaults; getSerializedSize repeats those
 * conditions.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Event
extends MessageBase
{
public Build2 source;
public int type;
public int priority;
public int code;
public long timestamp;
public String host;
public String path;
public String agent;
public String referrer;
public String session;
public int duration;
public String note;


public Event()
    {
    clear();
    }

@Override
public Event mergeFrom( InputReader input )
    {
    while ( true )
        {
        int tag = input.readTag();
        switch ( tag )
            {
            case 0 :
                return this;

            case 10 :
                // Reusing an existing source means a second field 1 adds to the first instead of
                // replacing it; after clear, source is null and a new Build2 is made.
                if ( source == null )
                  source = new Build2();
                input.readMessage( source );
                break;

            case 16 :
                // type, priority and code are stored as read, with no range check, unlike the
                // range-checked ints in Build2.
                type = input.readInt32();
                break;

            case 24 :
                priority = input.readInt32();
                break;

            case 32 :
                code = input.readInt32();
                break;

            case 40 :
                // The timestamp is a 64-bit varint held in a long; 0L is treated as absent, so
                // writeTo skips it.
                timestamp = input.readInt64();
                break;

            case 50 :
                host = input.readString();
                break;

            case 58 :
                path = input.readString();
                break;

            case 66 :
                agent = input.readString();
                break;

            case 74 :
                referrer = input.readString();
                break;

            case 82 :
                session = input.readString();
                break;

            case 88 :
                duration = input.readInt32();
                break;

            case 98 :
                note = input.readString();
                break;
            default :
                if ( FieldCoding.skipField( input, tag ) )
                    break;
                return this;
            }
        }
    }


public Event clear()
    {
    source = null;
    type = 0;
    priority = 0;
    code = 0;
    timestamp = 0L;
    host = "";
    path = "";
    agent = "";
    referrer = "";
    session = "";
    duration = 0;
    note = "";
    cachedSize = -1;
    return this;
    }

@Override
public void writeTo( OutputWriter out )
throws OutputWriter.WriteException
    {
    if ( source != null )
      out.writeMessage( 1, source );
    // These three are written even when 0, so the output always contains fields 2, 3 and 4.
    out.writeInt32( 2, type );
    out.writeInt32( 3, priority );
    out.writeInt32( 4, code );
    if ( timestamp != 0L )
      out.writeInt64( 5, timestamp );
    // Strings are compared with equals, so they must be non-null; an empty string is treated as
    // absent and left out.
    if ( !host.equals( "" ) )
      out.writeString( 6, host );
    if ( !path.equals( "" ) )
      out.writeString( 7, path );
    if ( !agent.equals( "" ) )
      out.writeString( 8, agent );
    if ( !referrer.equals( "" ) )
      out.writeString( 9, referrer );
    if ( !session.equals( "" ) )
      out.writeString( 10, session );
    if ( duration != 0 )
      out.writeInt32( 11, duration );
    if ( !note.equals( "" ) )
      out.writeString( 12, note );
    super.writeTo( out );
    }


@Override
public int getSerializedSize()
    {
    // Each term below matches one write in writeTo under the same test; adding or dropping a
    // condition on one side makes the reported size wrong.
    int n = super.getSerializedSize();
    if ( source != null )
      n += OutputWriter.computeMessageSize( 1, source );
    n += OutputWriter.computeInt32Size( 2, type );
    n += OutputWriter.computeInt32Size( 3, priority );
    n += OutputWriter.computeInt32Size( 4, code );
    if ( timestamp != 0L )
      n += OutputWriter.computeInt64Size( 5, timestamp );
    if ( !host.equals( "" ) )
      n += OutputWriter.computeStringSize( 6, host );
    if ( !path.equals( "" ) )
      n += OutputWriter.computeStringSize( 7, path );
    if ( !agent.equals( "" ) )
      n += OutputWriter.computeStringSize( 8, agent );
    if ( !referrer.equals( "" ) )
      n += OutputWriter.computeStringSize( 9, referrer );
    if ( !session.equals( "" ) )
      n += OutputWriter.computeStringSize( 10, session );
    if ( duration != 0 )
      n += OutputWriter.computeInt32Size( 11, duration );
    if ( !note.equals( "" ) )
      n += OutputWriter.computeStringSize( 12, note );
    return n;
    }
}
