/*
 * Germ GUI screen for editing an item's material, title and lore and saving the result as a stored
 * item. Construction fills the screen's option data from an optional ItemStack. Later posts from
 * the client are routed by path through callbackMap. There "save" builds an ItemStack from the
 * posted fields and stores it through SrItemManager, and the post still reaches the base screen
 * afterwards.
 */
package com.dalnolio.sritem.germ;

import com.germ.germplugin.api.dynamic.gui.GermGuiOptions;
import com.germ.germplugin.api.dynamic.gui.GermGuiScreen;
import com.google.common.collect.Maps;
import com.dalnolio.sritem.SrItemPlugin;
import com.dalnolio.sritem.api.ItemStackHelper;
import com.dalnolio.sritem.api.SrItemManager;
import com.dalnolio.sritem.bukkit.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import lombok.Data;
import lombok.experimental.Accessors;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TooltipEditor extends GermGuiScreen {

    /**
     * Handlers keyed by post path; each is given the posted content map and the response map to
     * fill.
     */
    private final Map<String, BiConsumer<Map<String, Object>, Map<String, Object>>> callbackMap;
    private final Player player;

    public TooltipEditor(ConfigurationSection configurationSection, Player player){
        this(configurationSection, player, null);
    }

    public TooltipEditor(ConfigurationSection configurationSection, Player player, ItemStack item) {
        super("ui-tooltip-util-editor", configurationSection);
        this.callbackMap = Maps.newHashMap();
        this.loadData(item);
        this.player = player;
        this.callbackMap.put("save", this::save);
    }

    /**
     * With an item, copies its material name, display name and lore into the data. Without one,
     * status false marks an empty editor and the constructor defaults stay. The result becomes the
     * data of the screen's options.
     */
    public void loadData(ItemStack item){
        TooltipEditorOptionData data = new TooltipEditorOptionData();
        if (item != null) {
            data.setMaterial(item.getType().name()).setTitle(item.getItemMeta()
                            .getDisplayName()).setLore(item.getItemMeta().getLore())
                    .setTimestamp(System.currentTimeMillis());
        }else {
            data.setStatus(false);
        }
        GermGuiOptions options = getOptions();
        options.setData(data);
    }

    /**
     * A matching handler runs before the base class sees the post, so its response entries are
     * already in place.
     */
    @Override
    public void onReceivePost(String path, Map<String, Object> contentMap, Map<String, Object> responseMap) {
        if(this.callbackMap.containsKey(path)){
            this.callbackMap.get(path).accept(contentMap, responseMap);
        }
        super.onReceivePost(path, contentMap, responseMap);
    }


    /////////////////////////// save /////////////////////////////

    private void save(Map<String, Object> params, Map<String, Object> ret){
        Logger.info(params.toString());
        // Expects params material, title, lore (a list of strings) and path. It builds a stack of
        // amount 1, stores it under path in the plugin's item save path, then reports success in
        // the response.
        ItemStack itemStack = ItemStackHelper.buildItemStack((String)  params.get("material"),
                (String) params.get("title"), (List<String>) params.get("lore"), 1);
        SrItemManager.getInstance().putItem((String) params.get("path"), itemStack,
                SrItemPlugin.INSTANCE.getItemSavePath());
        ret.put("success", true);
    }

    /**
     * Lombok generates the getters and setters; chained accessors make each setter return this,
     * which the chained calls in loadData rely on.
     */
    @Data
    @Accessors(chain = true)
    private static class TooltipEditorOptionData{
        long timestamp;
        boolean status;
        String material;
        String title;
        List<String> lore;
        public TooltipEditorOptionData() {
            this.timestamp = System.currentTimeMillis();
            this.status = true;
            this.lore = new ArrayList<>();
        }
    }
}
