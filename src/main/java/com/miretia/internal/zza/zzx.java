/*
 * Describes one relationship from a source package item to a target, given by id, type, target URI
 * and an external flag. For an internal target, getTargetPart resolves the URI against the source
 * name, finds the part in the source group's part collection and caches it. format builds the
 * identity text that zzy uses to find an equal relationship.
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.zzaw;

import java.util.Locale;

public final class zzx {
    private zzg source;
    /**
     * Cache for getTargetPart; a failed lookup leaves it null, so the next call searches again.
     */
    private zzk target;

    private String id;
    private String type;
    private String targetUri;
    private boolean external;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return targetUri;
    }

    public boolean isExternal() {
        return external;
    }

    public zzx(zzg source, String id, String type, String targetUri, boolean external) {
        assert source != null && !zzaw.zzaInternal(id) && !zzaw.zzaInternal(type) && !zzaw.zzaInternal(targetUri);

        this.source = source;
        this.id = id;
        this.type = type;
        this.targetUri = targetUri;
        this.external = external;
    }

    public String describe() {
        return source.getPath() + ' ' + getId();
    }

    public zzj getSourceGroup() {
        return source.zzfInternal();
    }

    public zzk getSourcePart() {
        return source instanceof zzk ? (zzk) source : null;
    }

    public zzk getTargetPart() {
        if (isExternal())
            return null;

        if (target == null) {
            target = (zzk) getSourceGroup().zzgInternal().zzbInternal(resolveTarget(source.zzaInternal(), getTarget(), isExternal())).orElse(null);
        }

        return target;
    }

    public String getIdentity() {
        return format(source.zzaInternal(), getType(), getTarget(), isExternal());
    }

    public static String format(String source, String type, String target, boolean isExternal) {
        // Example: type t, target x.txt and external give t|x.txt|External. For an internal
        // target, the middle field is the target resolved against the source name instead.
        return type + '|' + resolveTarget(source, target, isExternal) + '|' + (isExternal ? "External" : "Internal");
    }

    private static String resolveTarget(String source, String target, boolean isExternal) {
        return isExternal ? target : PartNameUtil.resolve(source, target);
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "Id = %1$s, RelationshipType = %2$s, Target = %3$s, IsTargetModeExternal = %4$s", getId(), getType(), getTarget(), isExternal());
    }
}
