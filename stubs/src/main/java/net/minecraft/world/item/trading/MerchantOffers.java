// Stand-in for Minecraft's MerchantOffers, written from Nythoria's calls; not the real class.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

/** A merchant's offers, in order. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
}
