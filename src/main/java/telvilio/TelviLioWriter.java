/*
 * Writes an ASF tag by copying the file into tempFile with a rebuilt header object. A first pass
 * reads the existing header to learn which metadata chunks exist. The tag's fields are then sorted
 * into five metadata containers, and each container gets a chunk modifier placed at header or
 * extended-header level. A second pass streams the header chunk by chunk, replacing matched chunks
 * through their modifiers, copying the others verbatim and appending chunks for unmatched
 * modifiers. It then writes the corrected header, the file properties chunk, the buffered chunks
 * and finally the rest of the file unchanged.
 */
package telvilio;

import asfdata.AsfExtendedHeader;
import asfdata.AsfHeader;
import asfdata.ChunkContainer;
import asfdata.ContainerType;
import asfdata.ContentBranding;
import asfdata.ContentDescription;
import asfdata.Guid;
import asfdata.MetadataContainer;

import asfio.AsfExtHeaderModifier;
import asfio.AsfHeaderReader;
import asfio.AsfInputStream;
import asfio.ChunkModifier;
import asfio.ChunkReader;
import asfio.ModificationResult;
import asfio.RandomAccessFileInputStream;
import asfio.RandomAccessFileOutputStream;
import asfio.WriteableChunkModifier;

import asfutil.AsfUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jaudiotagger.audio.generic.AudioFileWriter;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.asf.AsfFieldKey;
import org.jaudiotagger.tag.asf.AsfTag;
import org.jaudiotagger.tag.asf.AsfTagField;

public final class TelviLioWriter extends AudioFileWriter
{
 @Override
 public void deleteTag(RandomAccessFile file, RandomAccessFile tempFile) {
  // Deletion writes an empty AsfTag through the same header rewrite.
  writeTag(new AsfTag(true), file, tempFile);
 }

 @Override
 @SuppressWarnings({"rawtypes", "unchecked"})
 public void writeTag(Tag tag, RandomAccessFile file, RandomAccessFile tempFile) {
  try
  {
   Guid[] guids = AsfHeaderReader.GUIDS;
   AsfInputStream headerStream = new AsfInputStream(new BufferedInputStream(new RandomAccessFileInputStream(file)));
   Guid headerGuid = AsfUtils.readGuid(headerStream);
   ChunkReader headerReader = AsfHeaderReader.TAG_READER;
   long chunkIndex = 0L;
   ChunkContainer header = (AsfHeader) headerReader.read(headerGuid, headerStream, 0L);
   // The buffered header read has moved the file pointer; rewinding lets the copy pass start again
   // at the header GUID.
   file.seek(0L);
   Iterator<AsfTagField> fields = new AsfTag(tag, true).getAsfFields();

   // One metadata container per container type
   ContainerType[] containerTypes = ContainerType.getOrdered();
   // The five slots follow ContainerType.getOrdered(), so slot j holds the j-th ordered type;
   // content description and content branding get their own classes, the rest the generic
   // container.
   MetadataContainer[] containers = new MetadataContainer[5];
   for (int i = 0; i < 5; i++)
   {
    ContainerType type = containerTypes[i];
    BigInteger zero = BigInteger.ZERO;
    containers[i] = type == ContainerType.CONTENT_DESCRIPTION ? new ContentDescription(zero)
      : type == ContainerType.CONTENT_BRANDING ? new ContentBranding(zero) : new MetadataContainer(type, zero);
   }

   // Put each field into the first container that may hold it
   while (fields.hasNext())
   {
    AsfTagField field = fields.next();
    boolean added = false;
    for (int j = 0; !added && j < 5; j++)
    {
     ContainerType containerType = containers[j].containerType;
     ContainerType highestContainer = AsfFieldKey.getAsfFieldKey(field.getId()).getHighestContainer();
     List ordered = Arrays.asList(ContainerType.getOrdered());
     // A container qualifies when it comes no later in the order than the field key's highest
     // allowed container and accepts the descriptor, and the first such slot wins. Example: a
     // field whose highest container is third in order is tried in slots 0, 1 and 2 only. A field
     // that no slot accepts is not written.
     if (ordered.indexOf(containerType) <= ordered.indexOf(highestContainer)
       && containers[j].isAddSupported(field.getDescriptor()))
     {
      containers[j].addDescriptor(field.getDescriptor());
      added = true;
     }
    }
   }

   boolean[] inHeader = new boolean[5];
   for (int i = 0; i < 5; i++)
   {
    Guid guid = containers[i].containerType.containerGuid;
    inHeader[i] = header.chunkTable.containsKey(guid);
   }
   ChunkContainer extHeader = (AsfExtendedHeader) header.getFirst(Guid.HEADER_EXTENSION, AsfExtendedHeader.class);
   boolean[] inExtHeader = new boolean[5];
   for (int i = 0; i < 5; i++)
   {
    Guid guid = containers[i].containerType.containerGuid;
    inExtHeader[i] = extHeader.chunkTable.containsKey(guid);
   }

   ArrayList headerModifiers = new ArrayList<>();
   ArrayList extHeaderModifiers = new ArrayList<>();
   for (int i = 0; i < 5; i++)
   {
    WriteableChunkModifier modifier = new WriteableChunkModifier(containers[i]);
    // An existing chunk is modified where it already sits, with header checked first; with no
    // existing chunk, slots 0 to 2 go in the header and slots 3 and 4 in the extended header.
    if (inHeader[i])
     headerModifiers.add(modifier);
    else if (inExtHeader[i])
     extHeaderModifiers.add(modifier);
    else if (i != 0 && i != 2 && i != 1)
     extHeaderModifiers.add(modifier);
    else
     headerModifiers.add(modifier);
   }
   // The extended-header modifiers are grouped into one modifier, which handles the header
   // extension chunk as a whole.
   if (!extHeaderModifiers.isEmpty())
    headerModifiers.add(new AsfExtHeaderModifier(extHeaderModifiers));

   // Copy the file, rewriting the header chunks through the modifiers
   RandomAccessFileInputStream source = new RandomAccessFileInputStream(file);
   RandomAccessFileOutputStream dest = new RandomAccessFileOutputStream(tempFile);
   // Working list: each modifier is removed once used, so it changes at most one chunk, and those
   // left after the loop found no matching chunk.
   ArrayList modifiers = new ArrayList<>();
   modifiers.addAll(headerModifiers);
   Guid sourceGuid = AsfUtils.readGuid(source);
   if (!Guid.HEADER.equals(sourceGuid))
    throw new IllegalArgumentException("No ASF header object.");
   // Per the ASF layout, the header object is a 16-byte GUID, a 64-bit size, a 32-bit chunk count
   // and two reserved bytes; the count bounds the chunk loop.
   long headerSize = AsfUtils.readUInt64(source);
   long chunkCount = AsfUtils.readUInt32(source);
   byte[] reserved = { (byte) (source.read() & 0xff), (byte) (source.read() & 0xff) };
   ByteArrayOutputStream headerContent = new ByteArrayOutputStream();
   long chunkCountDiff = 0L;
   long sizeDiff = 0L;
   byte[] fileProperties = null;
   for (; chunkIndex < chunkCount; chunkIndex += 1L)
   {
    Guid chunkGuid = AsfUtils.readGuid(source);
    if (Guid.FILE_PROPERTIES.equals(chunkGuid))
    {
     // Kept aside, its file size is updated once the header size change is known
     ByteArrayOutputStream propertiesStream = new ByteArrayOutputStream();
     long chunkSize = AsfUtils.readUInt64(source);
     AsfUtils.writeUInt64(propertiesStream, chunkSize);
     // A chunk's size includes its 16-byte GUID and 8-byte size, already read, hence minus 24; a
     // 104-byte chunk has 80 bytes copied. File properties are buffered without their GUID and
     // re-emitted first in the header.
     AsfUtils.copy(source, propertiesStream, chunkSize - 24L);
     fileProperties = propertiesStream.toByteArray();
    } else
    {
     boolean handled = false;
     for (int i = 0; i < modifiers.size() && !handled; i++)
     {
      if (((ChunkModifier) modifiers.get(i)).isApplicable(chunkGuid))
      {
       // The modifier reads the old chunk from source and writes its replacement into
       // headerContent, reporting how the chunk count and byte size changed.
       ModificationResult result = ((ChunkModifier) modifiers.get(i)).modify(chunkGuid, source, headerContent);
       chunkCountDiff += (long) result.chunkCountDifference;
       sizeDiff += result.byteDifference;
       modifiers.remove(i);
       handled = true;
      }
     }
     if (!handled)
     {
      long chunkSize = AsfUtils.readUInt64(source);
      headerContent.write(chunkGuid.getBytes());
      AsfUtils.writeUInt64(headerContent, chunkSize);
      AsfUtils.copy(source, headerContent, chunkSize - 24L);
     }
    }
   }
   // Modifiers without an existing chunk add new ones
   for (ChunkModifier modifier : (ArrayList<ChunkModifier>) modifiers)
   {
    // With a null GUID and stream, each remaining modifier writes its chunk fresh; its differences
    // are summed like the others.
    ModificationResult result = modifier.modify(null, null, headerContent);
    chunkCountDiff += (long) result.chunkCountDifference;
    sizeDiff += result.byteDifference;
   }
   dest.write(sourceGuid.getBytes());
   // Size and count are corrected by the summed differences; for example, a 5000-byte header whose
   // metadata grows by 120 bytes is written as 5120.
   AsfUtils.writeUInt64(dest, headerSize + sizeDiff);
   AsfUtils.writeUInt32(dest, chunkCount + chunkCountDiff);
   dest.write(reserved);
   ByteArrayInputStream propertiesIn = new ByteArrayInputStream(fileProperties);
   dest.write(Guid.FILE_PROPERTIES.getBytes());
   long propertiesSize = AsfUtils.readUInt64(propertiesIn);
   AsfUtils.writeUInt64(dest, propertiesSize);
   dest.write(AsfUtils.readGuid(propertiesIn).getBytes());
   // File properties hold a 16-byte GUID, an 8-byte size, a 16-byte file ID and then the 8-byte
   // file size, which gets the same sizeDiff because the whole file grows or shrinks with the
   // header; the remaining propertiesSize - 48 bytes are copied as they are.
   AsfUtils.writeUInt64(dest, AsfUtils.readUInt64(propertiesIn) + sizeDiff);
   AsfUtils.copy(propertiesIn, dest, propertiesSize - 48L);
   dest.write(headerContent.toByteArray());
   // Data and any later objects follow the header and are copied in 8 KB blocks until end of
   // input, which ends the method.
   byte[] buffer = new byte[8192];
   while (true)
   {
    int read = source.read(buffer);
    if (read == -1)
     return;
    dest.write(buffer, 0, read);
   }
  } catch (Throwable thrown)
  {
   // Rethrows the original throwable, checked or not, without wrapping it; the RuntimeException
   // return type only lets this throw statement compile.
   throw sneakyThrow(thrown);
  }
 }

 /**
  * The cast to T is erased at run time, so a checked exception passes through without being
  * declared.
  */
 @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
 {
  throw (T) thrown;
 }
}
