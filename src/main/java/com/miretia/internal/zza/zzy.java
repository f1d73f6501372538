/*
 * Collection of the relationships owned by one package item, keyed either by relationship id or by
 * an identity text built from type, resolved target and target mode. The key depends on whether
 * the owner's group is a zzu. Those owners key by id; all others key by identity, so getOrAdd can
 * return an existing equal relationship instead of adding another. Relationships can be added for
 * parts or external targets, read from a relationships XML element and written back to one.
 */
package com.miretia.internal.zza;

import com.miretia.internal.core.collections.zza;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.zza.zzb.OpcRelationships;

import java.util.Iterator;
import java.util.Optional;
import java.util.function.Function;

public final class zzy extends zza {

    // ================================================================================================================
    // Fields.
    // ================================================================================================================

    public zzg owner;
    /**
     * Chosen once in the constructor to match the comparator; zzdInternal uses it to key every
     * relationship that is added.
     */
    private Function<zzx, String> keyFunction;


    // ================================================================================================================
    // Constructors.
    // ================================================================================================================

    public zzy(zzg owner) {
        // With a zzu group, keys are ids compared by zzd.zzcInternal. Otherwise keys are built by
        // getIdentity and compared case-insensitively.
        super(owner.zzfInternal() instanceof zzu ? com.miretia.internal.core.zza.zzd.zzcInternal :
                String.CASE_INSENSITIVE_ORDER, String.class, zzx.class);
        this.owner = owner;
        this.keyFunction = this.owner.zzfInternal() instanceof zzu ? zzx::getId : zzx::getIdentity;
    }


    // ================================================================================================================
    // Methods.
    // ================================================================================================================

    public zzx zzaInternal(String type, zzk targetPart) {
        return zzaInternal(null, type, targetPart);
    }

    public zzx zzaInternal(String id, String type, zzk targetPart) {
        // The target must belong to the owner's own group. Its name is made relative to the
        // owner's name before lookup, so the stored target is relative and the entry is marked
        // internal.
        assert targetPart != null && targetPart.zzfInternal() == this.owner.zzfInternal();
        return getOrAdd(id, type, PartNameUtil.relativize(owner.zzaInternal(), targetPart.zzaInternal()), false);
    }

    public zzx getOrAdd(String type, String target) {
        return getOrAdd(null, type, target, true);
    }

    public zzx zzaInternal(String id, String type, String target) {
        return getOrAdd(id, type, target, true);
    }

    private zzx getOrAdd(String id, String type, String target, boolean external) {
        // The lookup below uses the identity key, which matches the stored keys only when the
        // owner's group is not a zzu.
        assert !(this.owner.zzfInternal() instanceof zzu);
        Optional<zzx> optional =
                this.zzbInternal(zzx.format(this.owner.zzaInternal(), type, target, external));
        if (optional.isPresent()) {
            return optional.get();
        } else {
            // A new id counts from the current size: with two relationships present and no id
            // given, the new one is rId3.
            zzx relationship = new zzx(this.owner, id != null ? id : "rId" + (size() + 1), type, target, external);
            zzaInternal((Object) relationship);
            return relationship;
        }
    }

    public Iterable<zzx> getByType(String type) {
        return com.miretia.internal.core.collections.zzj.zzgInternal(this,
                (zzx relationship) -> zzaw.zzaInternal(relationship.getType(), type));
    }

    public zzx getFirstByType(String type) {
        return com.miretia.internal.core.collections.zzj.zzhInternal(this.getByType(type));
    }

    protected String zzaInternal(zzx relationship) {
        return this.keyFunction.apply(relationship);
    }

    public void zzaInternal(com.miretia.internal.xml.zza.zzf xml) {
        if (zzaw.zzaInternal(xml.zzaInternal().zzcInternal(), OpcRelationships.NAMESPACE)
                && OpcRelationships.ROOT_ELEMENT.equals(xml.zzaInternal().zzdInternal())) {
            for (Iterator<?> e = xml.zzeInternal(); e.hasNext(); ) {
                com.miretia.internal.xml.zza.zzf child = (com.miretia.internal.xml.zza.zzf) e.next();
                // Only children for which zzbInternal holds and that are Relationship elements in
                // the relationships namespace are read. Each is added without the getOrAdd lookup,
                // and only a TargetMode of exactly External marks it external.
                if (child.zzbInternal() &&
                        OpcRelationships.NAMESPACE.equals(child.zzaInternal().zzcInternal()) &&
                        OpcRelationships.RELATIONSHIP.equals(child.zzaInternal().zzdInternal())) {
                    this.zzaInternal((Object) new zzx(this.owner,
                            child.zzaInternal(OpcRelationships.ID),
                            child.zzaInternal(OpcRelationships.TYPE),
                            child.zzaInternal(OpcRelationships.TARGET),
                            "External".equals(child.zzaInternal(OpcRelationships.TARGET_MODE))));
                }
            }
        }
    }

    public void zzaInternal(com.miretia.internal.xml.zza.zzl xml) {
        xml.zzaInternal("1.0", "UTF-8", Optional.of(true));
        try (com.miretia.internal.xml.zza.zzm root = xml.zzaInternal(OpcRelationships.ROOT_ELEMENT, OpcRelationships.NAMESPACE)) {
            Iterator<zzx> enumerator = iterator();
            while (enumerator.hasNext()) {
                zzx relationship = enumerator.next();
                try (com.miretia.internal.xml.zza.zzm ignored = xml.zzaInternal(OpcRelationships.RELATIONSHIP)) {
                    xml.zzbInternal(OpcRelationships.ID, (Object) relationship.getId());
                    xml.zzbInternal(OpcRelationships.TYPE, (Object) relationship.getType());
                    xml.zzbInternal(OpcRelationships.TARGET, (Object) relationship.getTarget());
                    // TargetMode is written only for external relationships, which matches the
                    // reader above: there a missing attribute means internal.
                    if (relationship.isExternal()) {
                        xml.zzbInternal(OpcRelationships.TARGET_MODE, (Object) "External");
                    }
                }
            }
        }
    }

    @Override
    protected Object zzdInternal(Object obj) {
        return this.zzaInternal((zzx) obj);
    }

}
