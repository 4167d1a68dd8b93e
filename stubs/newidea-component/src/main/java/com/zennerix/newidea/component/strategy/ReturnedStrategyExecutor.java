/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component.strategy;

import com.zennerix.newidea.component.annotations.StrategyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.aop.support.AopUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

/**
 * Runs the first @StrategyBean of a group whose match accepts the param.
 */
@Component
public class ReturnedStrategyExecutor {

    @Resource
    private ApplicationContext applicationContext;

    private volatile Map<String, List<IReturnedStrategy>> groups;

    /**
     * The result of the matching strategy, or null when none of the group matches.
     */
    @SuppressWarnings("unchecked")
    public <R> R execute(String group, Object param) {
        for (IReturnedStrategy strategy : groups().getOrDefault(group, new ArrayList<>())) {
            if (strategy.match(param)) {
                return (R) strategy.execute(param);
            }
        }
        return null;
    }

    private Map<String, List<IReturnedStrategy>> groups() {
        if (groups == null) {
            Map<String, List<IReturnedStrategy>> found = new HashMap<>();
            for (Object bean : applicationContext.getBeansWithAnnotation(StrategyBean.class).values()) {
                StrategyBean strategyBean = AnnotationUtils.findAnnotation(AopUtils.getTargetClass(bean), StrategyBean.class);
                found.computeIfAbsent(strategyBean.group(), key -> new ArrayList<>()).add((IReturnedStrategy) bean);
            }
            groups = found;
        }
        return groups;
    }
}
