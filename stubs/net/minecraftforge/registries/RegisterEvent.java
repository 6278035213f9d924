// Stand-in for Forge 47's RegisterEvent: the loader posts it on the mod's bus to fill the registries.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
