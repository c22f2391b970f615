package fr.jalrinor.nythoria.entity;

/**
 * Entité qui donne des coups de griffe : expose l'amplitude du coup en cours
 * pour l'animation côté client.
 */
public interface ClawAttacker {

    /**
     * Amplitude du coup de griffe en cours.
     */
    float getClawAttack(float partialTick);
}
