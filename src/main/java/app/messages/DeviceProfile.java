/*
 * Carries sixteen device and app descriptors, as strings and int32 values, under field numbers 1
 * to 16. mergeFrom overwrites each field as its tag arrives, and stops at tag 0 or when skipField
 * declines a tag. writeTo emits fields 1 to 8 always and fields 9 to 16 only when they differ from
 * their cleared defaults. getSerializedSize applies the same conditions, so the counted size
 * matches the written bytes, and parseFrom merges bytes into a newly constructed instance.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class DeviceProfile
extends MessageBase
{
public String title;
public String summary;
public String author;
public String url;
public String token;
public String locale;
public String region;
public String appVersion;
public int width;
public int height;
public int density;
public String model;
public String brand;
public String osVersion;
public int sdkLevel;
public int flags;


public DeviceProfile()
    {
    clear();
    }

@Override
public DeviceProfile mergeFrom( InputReader input )
    {
    while ( true )
        {
        int tag = input.readTag();
        switch ( tag )
            {
            case 0 :
                return this;

            case 10 :
                title = input.readString();
                break;

            case 18 :
                summary = input.readString();
                break;

            case 26 :
                author = input.readString();
                break;

            case 34 :
                url = input.readString();
                break;

            case 42 :
                token = input.readString();
                break;

            case 50 :
                locale = input.readString();
                break;

            case 58 :
                region = input.readString();
                break;

            case 66 :
                appVersion = input.readString();
                break;

            case 72 :
                width = input.readInt32();
                break;

            case 80 :
                height = input.readInt32();
                break;

            case 88 :
                // density is read as unsigned into an int, so a wire value of 4294967295 becomes
                // -1, which still counts as non-zero when writing.
                density = input.readUInt32();
                break;

            case 98 :
                model = input.readString();
                break;

            case 106 :
                brand = input.readString();
                break;

            case 114 :
                osVersion = input.readString();
                break;

            case 120 :
                sdkLevel = input.readInt32();
                break;

            // Field 16 as a varint gives tag 16 << 3 = 128, the first tag that needs two varint
            // bytes, since each byte carries seven bits.
            case 128 :
                flags = input.readInt32();
                break;
            default :
                // Tags not listed above go to skipField. If it returns true the loop goes on;
                // otherwise the partly filled message is returned.
                if ( FieldCoding.skipField( input, tag ) )
                    break;
                return this;
            }
        }
    }


public DeviceProfile clear()
    {
    title = "";
    summary = "";
    author = "";
    url = "";
    token = "";
    locale = "";
    region = "";
    appVersion = "";
    width = 0;
    height = 0;
    density = 0;
    model = "";
    brand = "";
    osVersion = "";
    sdkLevel = 0;
    flags = 0;
    cachedSize = -1;
    return this;
    }

@Override
public void writeTo( OutputWriter out )
throws OutputWriter.WriteException
    {
    // Fields 1 to 8 are written even when empty, so an empty string still produces output.
    out.writeString( 1, title );
    out.writeString( 2, summary );
    out.writeString( 3, author );
    out.writeString( 4, url );
    out.writeString( 5, token );
    out.writeString( 6, locale );
    out.writeString( 7, region );
    out.writeString( 8, appVersion );
    if ( width != 0 )
      out.writeInt32( 9, width );
    if ( height != 0 )
      out.writeInt32( 10, height );
    if ( density != 0 )
      out.writeUInt32( 11, density );
    // model, brand and osVersion must be non-null here because equals is called on them; clear
    // sets them to empty strings, and an empty value is left out.
    if ( !model.equals( "" ) )
      out.writeString( 12, model );
    if ( !brand.equals( "" ) )
      out.writeString( 13, brand );
    if ( !osVersion.equals( "" ) )
      out.writeString( 14, osVersion );
    if ( sdkLevel != 0 )
      out.writeInt32( 15, sdkLevel );
    if ( flags != 0 )
      out.writeInt32( 16, flags );
    super.writeTo( out );
    }


@Override
public int getSerializedSize()
    {
    int n = super.getSerializedSize();
    // Mirrors writeTo condition by condition: fields 1 to 8 are counted unconditionally, and
    // fields 9 to 16 only when non-default.
    n += OutputWriter.computeStringSize( 1, title );
    n += OutputWriter.computeStringSize( 2, summary );
    n += OutputWriter.computeStringSize( 3, author );
    n += OutputWriter.computeStringSize( 4, url );
    n += OutputWriter.computeStringSize( 5, token );
    n += OutputWriter.computeStringSize( 6, locale );
    n += OutputWriter.computeStringSize( 7, region );
    n += OutputWriter.computeStringSize( 8, appVersion );
    if ( width != 0 )
      n += OutputWriter.computeInt32Size( 9, width );
    if ( height != 0 )
      n += OutputWriter.computeInt32Size( 10, height );
    if ( density != 0 )
      n += OutputWriter.computeUInt32Size( 11, density );
    if ( !model.equals( "" ) )
      n += OutputWriter.computeStringSize( 12, model );
    if ( !brand.equals( "" ) )
      n += OutputWriter.computeStringSize( 13, brand );
    if ( !osVersion.equals( "" ) )
      n += OutputWriter.computeStringSize( 14, osVersion );
    if ( sdkLevel != 0 )
      n += OutputWriter.computeInt32Size( 15, sdkLevel );
    if ( flags != 0 )
      n += OutputWriter.computeInt32Size( 16, flags );
    return n;
    }


/**
 * Parses into a fresh instance.
 */
public static DeviceProfile parseFrom( byte[] data )
    {
    // The constructor calls clear, so any field absent from data keeps its empty or zero default.
    return mergeFrom( new DeviceProfile(), data );
    }
}
