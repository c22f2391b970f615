package fr.jalrinor.nythoria.client.vaelthoryn;

import fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;

/** Modèle GeckoLib de Vaelthoryn : n'affiche les braises qu'en phase 2. */
public class VaelthorynModel extends DefaultedEntityGeoModel<VaelthorynEntity> {

    public VaelthorynModel() {
        this("vaelthoryn");
    }

    /** Variante chargeant un autre modèle par son nom. */
    public VaelthorynModel(String name) {
        super(ResourceLocation.fromNamespaceAndPath("nythoria", name));
    }

    @Override
    public void setCustomAnimations(VaelthorynEntity entity, long instanceId, AnimationState<VaelthorynEntity> state) {
        // Default animations run first, and ember visibility is set afterwards.
        super.setCustomAnimations(entity, instanceId, state);
        // This is re-checked on every animation pass, so a dying entity hides the embers even in
        // phase 2. A model without an embers bone is left untouched.
        boolean phase2 = entity.isPhase2() && !entity.isDeadOrDying();
        // Les braises (bone "embers") ne s'allument qu'en phase 2, et s'éteignent à la mort.
        getBone("embers").ifPresent(bone -> bone.setHidden(!phase2));
    }
}
