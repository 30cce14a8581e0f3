/*
 * Extends xm with list callbacks for buckets, metadata pairs, upload parts and prefixes, and for
 * objects with size, tag, owner, upload and version details. The public xn extends it.
 */
package GarvoVia;

interface xo extends xm {
    void fireBucketList(String bucketName, String creationDate, String ownerId, String ownerName);

    void fireMetadataList(String name, String value);

    void fireObjectList(String bucketName, String objectName, String lastModified, long size, String eTag, String ownerId, String ownerName, String uploadId, String versionId, boolean latestVersion, boolean deleted);

    void firePartList(int partNumber, String bucketName, String objectName, long size, String eTag, String lastModified, String uploadId);

    void firePrefixList(String prefix, String name);
}
