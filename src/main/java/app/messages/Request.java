/*
 * Holds an optional Build2 context, a channel, a label and five int32 values, parsed by tag in
 * mergeFrom and written by writeTo in field order 1 to 8. Fields 2 to 6 are always written, while
 * endY and zoom are written only when non-zero; getSerializedSize applies the same rules.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Request
extends MessageBase
{
public Build2 context;
public int channel;
public String label;
public int startX;
public int startY;
public int endX;
public int endY;
public int zoom;


public Request()
    {
    clear();
    }

@Override
public Request mergeFrom( InputReader input )
    {
    while ( true )
        {
        int tag = input.readTag();
        switch ( tag )
            {
            case 0 :
                return this;

            case 10 :
                // A context already present is merged into, so two field 1 entries combine rather
                // than the second replacing the first.
                if ( context == null )
                  context = new Build2();
                input.readMessage( context );
                break;

            case 16 :
                channel = input.readInt32();
                break;

            case 26 :
                label = input.readString();
                break;

            case 32 :
                startX = input.readInt32();
                break;

            case 40 :
                startY = input.readInt32();
                break;

            case 48 :
                endX = input.readInt32();
                break;

            case 56 :
                endY = input.readInt32();
                break;

            case 64 :
                zoom = input.readInt32();
                break;
            default :
                if ( FieldCoding.skipField( input, tag ) )
                    break;
                return this;
            }
        }
    }


public Request clear()
    {
    context = null;
    channel = 0;
    label = "";
    startX = 0;
    startY = 0;
    endX = 0;
    endY = 0;
    zoom = 0;
    cachedSize = -1;
    return this;
    }

@Override
public void writeTo( OutputWriter out )
throws OutputWriter.WriteException
    {
    if ( context != null )
      out.writeMessage( 1, context );
    out.writeInt32( 2, channel );
    // label is written even when empty.
    out.writeString( 3, label );
    out.writeInt32( 4, startX );
    out.writeInt32( 5, startY );
    out.writeInt32( 6, endX );
    // Example: endX = 0 and endY = 0 give a field 6 entry but no field 7; a newly constructed
    // reader still sees 0 for both, because clear sets them to 0 before merging.
    if ( endY != 0 )
      out.writeInt32( 7, endY );
    if ( zoom != 0 )
      out.writeInt32( 8, zoom );
    super.writeTo( out );
    }


@Override
public int getSerializedSize()
    {
    // The size sum follows writeTo: context only when non-null, fields 2 to 6 always, and endY and
    // zoom only when non-zero.
    int n = super.getSerializedSize();
    if ( context != null )
      n += OutputWriter.computeMessageSize( 1, context );
    n += OutputWriter.computeInt32Size( 2, channel );
    n += OutputWriter.computeStringSize( 3, label );
    n += OutputWriter.computeInt32Size( 4, startX );
    n += OutputWriter.computeInt32Size( 5, startY );
    n += OutputWriter.computeInt32Size( 6, endX );
    if ( endY != 0 )
      n += OutputWriter.computeInt32Size( 7, endY );
    if ( zoom != 0 )
      n += OutputWriter.computeInt32Size( 8, zoom );
    return n;
    }
}
