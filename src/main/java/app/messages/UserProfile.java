/*
 * Stores a user record as an optional Build2 owner, text fields and a 64-bit creation time.
 * mergeFrom overwrites each field as its tag arrives and merges repeated owner entries into one
 * Build2. writeTo writes createdAt always and the strings only when non-empty, and
 * getSerializedSize follows the same conditions so its size agrees with the output.
 */
package app.messages;

import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class UserProfile
extends MessageBase
{
public Build2 owner;
public String name;
public String email;
public long createdAt;
public String avatar;
public String bio;
public String website;
public String location;
public String nickname;


public UserProfile()
    {
    clear();
    }

@Override
public UserProfile mergeFrom( InputReader input )
    {
    while ( true )
        {
        int tag = input.readTag();
        switch ( tag )
            {
            case 0 :
                return this;

            case 10 :
                // A new Build2 is made only while owner is null; otherwise field 1 data merges
                // into the existing owner.
                if ( owner == null )
                  owner = new Build2();
                input.readMessage( owner );
                break;

            case 18 :
                name = input.readString();
                break;

            case 26 :
                email = input.readString();
                break;

            case 32 :
                // createdAt is a 64-bit varint held in a long, and negative values are stored as
                // read.
                createdAt = input.readInt64();
                break;

            case 42 :
                avatar = input.readString();
                break;

            case 50 :
                bio = input.readString();
                break;

            case 58 :
                website = input.readString();
                break;

            case 66 :
                location = input.readString();
                break;

            case 74 :
                nickname = input.readString();
                break;
            default :
                if ( FieldCoding.skipField( input, tag ) )
                    break;
                return this;
            }
        }
    }


public UserProfile clear()
    {
    owner = null;
    name = "";
    email = "";
    createdAt = 0L;
    avatar = "";
    bio = "";
    website = "";
    location = "";
    nickname = "";
    cachedSize = -1;
    return this;
    }

@Override
public void writeTo( OutputWriter out )
throws OutputWriter.WriteException
    {
    if ( owner != null )
      out.writeMessage( 1, owner );
    // Strings are left out when empty; equals requires each to be non-null, which clear ensures by
    // setting them to empty strings.
    if ( !name.equals( "" ) )
      out.writeString( 2, name );
    if ( !email.equals( "" ) )
      out.writeString( 3, email );
    // createdAt is written even when 0L, unlike the timestamp in Event, so a zero creation time
    // still appears in the output.
    out.writeInt64( 4, createdAt );
    if ( !avatar.equals( "" ) )
      out.writeString( 5, avatar );
    if ( !bio.equals( "" ) )
      out.writeString( 6, bio );
    if ( !website.equals( "" ) )
      out.writeString( 7, website );
    if ( !location.equals( "" ) )
      out.writeString( 8, location );
    if ( !nickname.equals( "" ) )
      out.writeString( 9, nickname );
    super.writeTo( out );
    }


@Override
public int getSerializedSize()
    {
    // Counts createdAt unconditionally and each string only when non-empty, mirroring writeTo;
    // changing one method without the other makes the size disagree with the bytes.
    int n = super.getSerializedSize();
    if ( owner != null )
      n += OutputWriter.computeMessageSize( 1, owner );
    if ( !name.equals( "" ) )
      n += OutputWriter.computeStringSize( 2, name );
    if ( !email.equals( "" ) )
      n += OutputWriter.computeStringSize( 3, email );
    n += OutputWriter.computeInt64Size( 4, createdAt );
    if ( !avatar.equals( "" ) )
      n += OutputWriter.computeStringSize( 5, avatar );
    if ( !bio.equals( "" ) )
      n += OutputWriter.computeStringSize( 6, bio );
    if ( !website.equals( "" ) )
      n += OutputWriter.computeStringSize( 7, website );
    if ( !location.equals( "" ) )
      n += OutputWriter.computeStringSize( 8, location );
    if ( !nickname.equals( "" ) )
      n += OutputWriter.computeStringSize( 9, nickname );
    return n;
    }
}
