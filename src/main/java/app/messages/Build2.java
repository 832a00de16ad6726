/*
 * Holds a name, two range-checked ints and an unsigned count: mergeFrom reads them by tag, writeTo
 * writes all four fields unconditionally, and getSerializedSize sums the same four entries.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

/**
 * Nested under field 1 by Session, Batch2, Event, Request and UserProfile, and under field 2 by
 * Profile.
 */
public final class Build2
extends MessageBase
{
public String name;
public int kind;
public int mode;
public int count;


public Build2()
    {
    clear();
    }

@Override
public Build2 mergeFrom( InputReader input )
    {
    while ( true )
        {
        int tag = input.readTag();
        switch ( tag )
            {
            case 0 :
                return this;

            case 10 :
                name = input.readString();
                break;

            case 16 :
                // unknown enum values are ignored
                int kindValue = input.readInt32();
                // kind accepts 0 to 5. Any other value, such as 7, is dropped, and kind keeps its
                // prior value, which is 0 after clear.
                switch ( kindValue )
                  {
                  case 0 :
                  case 1 :
                  case 2 :
                  case 3 :
                  case 4 :
                  case 5 :
                    kind = kindValue;
                    break;
                  }
                break;

            case 24 :
                // mode accepts only 0, 1 and 2; values outside that range are read but not stored.
                int modeValue = input.readInt32();
                switch ( modeValue )
                  {
                  case 0 :
                  case 1 :
                  case 2 :
                    mode = modeValue;
                    break;
                  }
                break;

            case 32 :
                // readUInt32 lands in a signed int, so a wire value of 4294967295 reads back as
                // -1.
                count = input.readUInt32();
                break;
            default :
                if ( FieldCoding.skipField( input, tag ) )
                    break;
                return this;
            }
        }
    }


public Build2 clear()
    {
    name = "";
    kind = 0;
    mode = 0;
    count = 0;
    cachedSize = -1;
    return this;
    }

@Override
public void writeTo( OutputWriter out )
throws OutputWriter.WriteException
    {
    // Every field is written even at its default, so an empty name and zero values still produce
    // output.
    out.writeString( 1, name );
    out.writeInt32( 2, kind );
    out.writeInt32( 3, mode );
    out.writeUInt32( 4, count );
    super.writeTo( out );
    }


@Override
public int getSerializedSize()
    {
    // Counts the same four fields as writeTo with no conditions, so the two methods must change
    // together.
    int n = super.getSerializedSize();
    n += OutputWriter.computeStringSize( 1, name );
    n += OutputWriter.computeInt32Size( 2, kind );
    n += OutputWriter.computeInt32Size( 3, mode );
    n += OutputWriter.computeUInt32Size( 4, count );
    return n;
    }
}
