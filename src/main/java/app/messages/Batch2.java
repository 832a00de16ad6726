/*
 * Decodes and encodes a message made of an optional nested Build2, two repeated lists of Block,
 * and three int32 values. Each tag is the field number shifted left three bits, ORed with the wire
 * type, so 26 is field 3 length-delimited and 48 is field 6 varint. mergeFrom reads until tag 0 or
 * until skipField declines a tag; along the way it overwrites scalars, merges into an existing
 * primary, and appends to items and extras. writeTo and getSerializedSize visit the fields in the
 * same order with the same skip tests, so the reported size matches the bytes written.
 */
package app.messages;

import app.model.Block;
import app.wire.FieldCoding;
import app.wire.InputReader;
import app.wire.MessageBase;
import app.wire.OutputWriter;

public final class Batch2
extends MessageBase
{
public Build2 primary;
public int total;
public Block[] items;
public int cursor;
public Block[] extras;
public int status;


public Batch2()
    {
    clear();
    }

@Override
public Batch2 mergeFrom( InputReader input )
    {
    while ( true )
        {
        int tag = input.readTag();
        switch ( tag )
            {
            case 0 :
                return this;

            case 10 :
                // An existing primary is kept and merged into rather than replaced, so repeated
                // field 1 entries combine their fields.
                if ( primary == null )
                  primary = new Build2();
                input.readMessage( primary );
                break;

            case 16 :
                total = input.readInt32();
                break;

            case 26 :
                // append the run of repeated elements; the tag after each one but the last is consumed here
                int newItemCount = FieldCoding.getRepeatedFieldArrayLength( input, tag );
                // Example: items already holds 2 and a run of 3 new tags arrives, giving an array
                // of 5. Indices 2 and 3 are read with a readTag after each, and index 4 is read
                // last without one, which leaves the following tag for the outer loop.
                int itemIndex = (items == null)? 0 : items.length;
                Block[] mergedItems = new Block[ newItemCount + itemIndex ];
                if ( itemIndex != 0 )
                  System.arraycopy( items, 0, mergedItems, 0, itemIndex );
                for ( ; itemIndex < mergedItems.length-1; itemIndex++ )
                  {
                  input.readMessage( mergedItems[itemIndex] = new Block() );
                  input.readTag();
                  }
                input.readMessage( mergedItems[itemIndex] = new Block() );
                items = mergedItems;
                break;

            case 32 :
                cursor = input.readInt32();
                break;

            case 42 :
                // Same append scheme as items, for field 5: extras from earlier merges or earlier
                // runs stay in front of the new ones.
                int newExtraCount = FieldCoding.getRepeatedFieldArrayLength( input, tag );
                int extraIndex = (extras == null)? 0 : extras.length;
                Block[] mergedExtras = new Block[ newExtraCount + extraIndex ];
                if ( extraIndex != 0 )
                  System.arraycopy( extras, 0, mergedExtras, 0, extraIndex );
                for ( ; extraIndex < mergedExtras.length-1; extraIndex++ )
                  {
                  input.readMessage( mergedExtras[extraIndex] = new Block() );
                  input.readTag();
                  }
                input.readMessage( mergedExtras[extraIndex] = new Block() );
                extras = mergedExtras;
                break;

            case 48 :
                status = input.readInt32();
                break;
            default :
                if ( FieldCoding.skipField( input, tag ) )
                    break;
                return this;
            }
        }
    }


public Batch2 clear()
    {
    primary = null;
    total = 0;
    // Repeated fields reset to Block.emptyArray() rather than null; writeTo and getSerializedSize
    // still test for null because the fields are public.
    items = Block.emptyArray();
    cursor = 0;
    extras = Block.emptyArray();
    status = 0;
    cachedSize = -1;
    return this;
    }

@Override
public void writeTo( OutputWriter out )
throws OutputWriter.WriteException
    {
    if ( primary != null )
      out.writeMessage( 1, primary );
    // total is written even when 0, while cursor and status below are left out when 0;
    // getSerializedSize mirrors each of these choices.
    out.writeInt32( 2, total );
    if ( items != null
       && items.length > 0 )
      {
      for ( int i = 0; i < items.length; i++ )
        {
        Block item = items[i];
        // Null entries in the array are skipped instead of written.
        if ( item != null )
          out.writeMessage( 3, item );
        }
      }
    if ( cursor != 0 )
      out.writeInt32( 4, cursor );
    if ( extras != null
       && extras.length > 0 )
      {
      for ( int i = 0; i < extras.length; i++ )
        {
        Block extra = extras[i];
        if ( extra != null )
          out.writeMessage( 5, extra );
        }
      }
    if ( status != 0 )
      out.writeInt32( 6, status );
    super.writeTo( out );
    }


@Override
public int getSerializedSize()
    {
    // Starts from the base class size, matching the super.writeTo call that ends writeTo; any
    // change to a write condition must be repeated here.
    int n = super.getSerializedSize();
    if ( primary != null )
      n += OutputWriter.computeMessageSize( 1, primary );
    n += OutputWriter.computeInt32Size( 2, total );
    if ( items != null
       && items.length > 0 )
      {
      for ( int i = 0; i < items.length; i++ )
        {
        Block m = items[i];
        if ( m != null )
          n += OutputWriter.computeMessageSize( 3, m );
        }
      }
    if ( cursor != 0 )
      n += OutputWriter.computeInt32Size( 4, cursor );
    if ( extras != null
       && extras.length > 0 )
      {
      for ( int i = 0; i < extras.length; i++ )
        {
        Block extra = extras[i];
        if ( extra != null )
          n += OutputWriter.computeMessageSize( 5, extra );
        }
      }
    if ( status != 0 )
      n += OutputWriter.computeInt32Size( 6, status );
    return n;
    }
}
